/*
 * Draws a bitmap with a blurred alpha shadow beneath it and reports its size and offset through
 * Bounds for fit checks. The constructor extracts the shadow once from the bitmap's alpha, using
 * an outer blur of radius 5. Unless the shadow is hidden, each draw paints it into the current
 * bounds before drawing the bitmap itself.
 */
package tr.norbelor.imeditor.customview.shadow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public class BlurShadowDrawable extends BitmapDrawable implements Bounds {
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;

    boolean visible = true;

    Rect bounds = new Rect();

    BlurMaskFilter blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap shadowBitmap;

    public BlurShadowDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        paint.setMaskFilter(blurFilter);
        int[] offsetXY = new int[2];
        // Extracted once at construction; draw only reuses this bitmap.
        shadowBitmap = getBitmap().extractAlpha(paint, offsetXY);
    }

    @Override
    public void draw(Canvas canvas) {
        if (visible) {
            // The bounds field is reused across draws, so no Rect is allocated per frame.
            copyBounds(bounds);
            canvas.drawBitmap(shadowBitmap, null, bounds, null);
        }
        super.draw(canvas);
    }

    public void setShadowVisible(boolean visible) {
        this.visible = visible;
        // Requests a redraw so the change shows.
        invalidateSelf();
    }

    /**
     * Example: offset 10 and intrinsic width 100 fit a rectangle 110 wide but not one 109 wide.
     */
    @Override
    public boolean fitsWithin(RectF bounds) {
        // The content, moved by its offset, must fit in the rectangle's size.
        return bounds.width() >= offsetX + getContentWidth() && bounds.height() >= offsetY + getContentHeight();
    }


    @Override
    public void setOffset(float offsetX, float offsetY) {
        // These offsets are read only by fitsWithin; drawing does not use them.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public float getOffsetX() {
        return offsetX;
    }

    @Override
    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public float getContentWidth() {
        // Content size is the bitmap's intrinsic size, which depends on its density relative to
        // the resources.
        return getIntrinsicWidth();
    }

    @Override
    public float getContentHeight() {
        return getIntrinsicHeight();
    }


}
