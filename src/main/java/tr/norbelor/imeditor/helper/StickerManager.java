/*
 * Manages the stickers placed over the image through two static lists: five addon drawables to
 * choose from, and the highlight views for stickers now on screen. addSticker decodes an addon,
 * wraps it in a shadowed drawable, sizes and centers it over the view, and registers it with both
 * the overlay view and the shared list. Removal through the highlight's listener undoes both
 * registrations and notifies the caller. drawStickers paints every registered sticker onto a
 * canvas, and clearOverlays empties the list. Label views take a separate path through
 * attachSticker, which positions a label and selects it on touch.
 */
package tr.norbelor.imeditor.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.App;
import tr.norbelor.imeditor.bean.Addon;
import tr.norbelor.imeditor.customview.HighlightView;
import tr.norbelor.imeditor.customview.MyImageViewDrawableOverlay;
import tr.norbelor.imeditor.customview.label.LabelView;
import tr.norbelor.imeditor.customview.shadow.BlurShadowDrawable;
import tr.norbelor.imeditor.image.MatrixUtils;

public class StickerManager {

    /**
     * Sticker choices, filled once by the static block in this order.
     */
    public static List<Addon> addons = new ArrayList<>();

    /**
     * Copy-on-write, so drawStickers iterates a snapshot and a sticker removed during drawing does
     * not throw ConcurrentModificationException.
     */
    private static List<HighlightView> overlays = new CopyOnWriteArrayList<>();


    static {
        addons.add(new Addon(R.drawable.a));
        addons.add(new Addon(R.drawable.b));
        addons.add(new Addon(R.drawable.c));
        addons.add(new Addon(R.drawable.d));
        addons.add(new Addon(R.drawable.e));
    }

    public static void clearOverlays(){
        overlays.clear();
    }

    public static HighlightView addSticker(final ImageViewTouch imageView, Context context, final Addon addon, final AddonRemoveListener listener) {
        Bitmap addonBitmap = BitmapFactory.decodeResource(context.getResources(), addon.getId());
        // Nothing is added when the resource cannot be decoded, and the caller gets null instead
        // of a highlight.
        if (addonBitmap == null)
            return null;

        final BlurShadowDrawable shadow = new BlurShadowDrawable(context.getResources(), addonBitmap);
        shadow.setAntiAlias(true);
        shadow.setOffset(30f, 30f);
        final HighlightView highlight = new HighlightView(imageView, R.style.AppTheme, shadow);
        highlight.setPadding(10);
        highlight.setHighlightListener(new HighlightView.HighlightListener() {
            @Override
            public void onHighlightRemoved() {
                ((MyImageViewDrawableOverlay) imageView).removeHighlightView(highlight);
                // Dropping the highlight from the shared list keeps drawStickers from painting a
                // deleted sticker; the listener is then told which addon went away.
                overlays.remove(highlight);
                ((MyImageViewDrawableOverlay) imageView).invalidate();
                listener.onAddonRemoved(addon);
            }
        });

        Matrix viewMatrix = imageView.getImageViewMatrix();

        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        int overlayW = (int) shadow.getContentWidth();
        int overlayH = (int) shadow.getContentHeight();
        RectF frame = null;
        // Stickers larger than the view are shrunk and centered
        if (Math.max(overlayW, overlayH) > Math.min(imageView.getWidth(), imageView.getHeight())) {

            float widthRatio = imageView.getWidth() / (float) overlayW;
            float heightRatio = imageView.getHeight() / (float) overlayH;
            float minRatio = widthRatio < heightRatio ? widthRatio : heightRatio;

            // Halving leaves the sticker at half the view's limiting side. Example: a 1000x800
            // view and a 2000x1000 sticker give ratios 0.5 and 0.8; the minimum, 0.5, halves to
            // 0.25, giving 500x250 and frame (250, 275, 750, 525).
            minRatio = minRatio / 2;
            overlayW = (int) (overlayW * minRatio);
            overlayH = (int) (overlayH * minRatio);

            frame = new RectF(imageView.getWidth() / 2 - overlayW / 2,
                    imageView.getHeight() / 2 - overlayH / 2,
                    imageView.getWidth() / 2 + overlayW / 2,
                    imageView.getHeight() / 2 + overlayH / 2);
            // Integer halving can leave the frame one pixel narrower than overlayW; the inset is
            // then negative and widens it back. For example, overlayW 501 gives a frame width of
            // 500 and an inset of -0.5 per side.
            frame.inset((frame.width() - overlayW) / 2, (frame.height() - overlayH) / 2);
        }


        int cropX;
        int cropY;
        if (frame != null) {
            cropX = (int) frame.left;
            cropY = (int) frame.top;
        } else {
            // A sticker that fits is centered at its natural content size.
            cropX = (viewWidth - overlayW) / 2;
            cropY = (viewHeight - overlayH) / 2;
        }

        // The inverted view matrix maps the two view-space corners into image coordinates, which
        // setup expects together with viewMatrix.
        Matrix m = new Matrix(viewMatrix);
        m.invert(m);
        float[] pts = new float[4];
        pts[0] = cropX;
        pts[1] = cropY;
        pts[2] = cropX + overlayW;
        pts[3] = cropY + overlayH;
        MatrixUtils.mapPoints(m, pts);

        RectF cropRect = new RectF(pts[0], pts[1], pts[2], pts[3]);
        highlight.setup(context, viewMatrix, new Rect(0, 0, viewWidth, viewHeight), cropRect, false);

        ((MyImageViewDrawableOverlay) imageView).addHighlightView(highlight);
        ((MyImageViewDrawableOverlay) imageView).setSelectedHighlightView(highlight);
        // Kept in the shared list so drawStickers includes it until the remove callback or
        // clearOverlays drops it.
        overlays.add(highlight);
        return highlight;
    }

    public interface AddonRemoveListener{
        void onAddonRemoved(Addon sticker);
    }
    /**
     * Places the label at (x, y) in the container, then registers it with the overlay and installs
     * a touch listener that selects it on ACTION_DOWN.
     */
    public static void attachSticker(final MyImageViewDrawableOverlay overlay, ViewGroup containerView, final LabelView label, int x, int y) {
        layoutSticker(containerView, label, x, y);
        bindTouchHandler(overlay, label);
    }

    private static void layoutSticker(ViewGroup containerView, final LabelView label, int x, int y) {
        label.attachAtPoint(containerView, x, y);
    }


    /**
     * Scales a size measured for a 1242-pixel-wide screen by 1242 divided by the actual width,
     * truncating the result; a width of zero or less falls back to the app's screen width.
     * Example: size 100 at width 621 gives a factor of 2.0 and returns 200.
     */
    public static int scaleForScreen(float size, float screenWidth) {
        int baseScreenWidth = 1242;

        if (screenWidth <= 0) {
            screenWidth = App.getInstance().getScreenWidth();
        }

        float resizeFactor = baseScreenWidth / screenWidth;

        return (int) (resizeFactor * size);
    }

    private static void bindTouchHandler(final MyImageViewDrawableOverlay overlay, final LabelView label) {
        overlay.addLabel(label);
        label.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        overlay.selectLabel(label, event.getRawX(), event.getRawY());
                        break;
                }
                // Returning false leaves the event unconsumed, so the label's own touch handling
                // still runs after selection.
                return false;
            }
        });
    }


    public static void drawStickers(Canvas canvas, ImageViewTouch imageview) {
        for (HighlightView label : overlays) {
            drawSticker(canvas, imageview, label);
        }
    }


    private static void drawSticker(Canvas canvas, ImageViewTouch imageview, HighlightView highlightView) {
        if (highlightView == null || !(highlightView.getContent() instanceof BlurShadowDrawable))
            return;

        BlurShadowDrawable drawable = (BlurShadowDrawable) highlightView.getContent();

        // Bounds come from the highlight's draw rectangle truncated to ints, and the highlight's
        // rotation matrix is applied to the canvas before drawing.
        RectF frameRect = highlightView.getDrawRect();
        Rect bound = new Rect((int) frameRect.left, (int) frameRect.top, (int) frameRect.right, (int) frameRect.bottom);
        Matrix rotateMatrix = highlightView.getRotationMatrix();


        Matrix m = new Matrix(imageview.getImageMatrix());
        m.invert(m);

        // Saving and restoring around the rotation keeps one sticker's transform from carrying
        // over to the next.
        int count = canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.concat(rotateMatrix);

        // The shadow is switched off before drawing, so the sticker is painted onto this canvas
        // without it.
        drawable.setShadowVisible(false);

        highlightView.getContent().setBounds(bound);
        highlightView.getContent().draw(canvas);

        canvas.restoreToCount(count);
    }
}
