/*
 * Touch routing is decided once per gesture, at ACTION_DOWN. A label picked by selectLabel wins,
 * then stickers are tried from the top of the list down, and only if neither takes the touch does
 * ImageViewTouch get the gesture for zoom and pan. Once taken, every later event of the gesture is
 * consumed here until up or cancel clears the drag state. Stickers are drawn after the image in
 * list order, so later ones lie on top and are also tested first.
 */
package tr.norbelor.imeditor.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

import tr.norbelor.imeditor.customview.label.LabelView;

/**
 * The editor's transparent layer over the image. It draws its stickers, lets a touch select one,
 * move it, turn and scale it by its handle or remove it by its delete corner, and drags a label
 * that selectLabel reports as touched. Touches that take hold of neither go to the zoomable base,
 * which reports single taps.
 */
public class MyImageViewDrawableOverlay extends ImageViewTouch {
    private final List<HighlightView> overlayViews = new ArrayList<>();
    /**
     * At most one sticker shows its frame; setSelectedHighlightView clears the old one before
     * marking the new.
     */
    private HighlightView selectedHighlightView;
    /**
     * Set on a MOVE or ROTATE hit and cleared on up or cancel; only move events read it.
     */
    private HighlightView draggedHighlight;
    // Whether the current touch went to a sticker or a label rather than to the base.
    private boolean touchTaken;

    private final List<LabelView> labels = new ArrayList<>();
    private LabelView draggedLabel;
    /**
     * The label's position and the raw touch point at its down. Each move adds the raw offset to
     * that position: a label at (30, 40) touched at raw (100, 200) and moved to (110, 190) is
     * shown at (40, 30).
     */
    private int labelLeft, labelTop;
    private float labelRawX, labelRawY;

    /**
     * Last touch point of any event, in this view's coordinates, read through the getters.
     */
    private float mLastMotionScrollX;
    private float mLastMotionScrollY;

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHighlightView(HighlightView view) {
        overlayViews.add(view);
        invalidate();
    }

    public void removeHighlightView(HighlightView view) {
        overlayViews.remove(view);
        // Clears the selection if it was this sticker, so a removed sticker is not left selected.
        if (selectedHighlightView == view) {
            selectedHighlightView = null;
        }
        invalidate();
    }

    public void setSelectedHighlightView(HighlightView view) {
        if (selectedHighlightView != null) {
            selectedHighlightView.setSelected(false);
        }
        selectedHighlightView = view;
        if (view != null) {
            view.setSelected(true);
        }
        invalidate();
    }

    public void addLabel(LabelView label) {
        // Only labels added here are accepted by selectLabel.
        labels.add(label);
    }

    /**
     * Called on the label's touch down, before the same touch reaches this view; the label then
     * follows the touch's raw movement until it ends.
     */
    public void selectLabel(LabelView label, float rawX, float rawY) {
        // An unknown label is ignored, and no label drag starts.
        if (labels.contains(label)) {
            draggedLabel = label;
            labelLeft = label.getLeft();
            labelTop = label.getTop();
            labelRawX = rawX;
            labelRawY = rawY;
        }
    }

    public float getmLastMotionScrollX() {
        return mLastMotionScrollX;
    }

    public float getmLastMotionScrollY() {
        return mLastMotionScrollY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView view : overlayViews) {
            view.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before the switch, for every action.
        mLastMotionScrollX = event.getX();
        mLastMotionScrollY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A label already picked for this touch takes it without testing stickers;
                // otherwise touchHighlight may remove a sticker, or select one and start dragging
                // it.
                touchTaken = draggedLabel != null || touchHighlight(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedLabel != null) {
                    // A label drag takes priority over a sticker drag.
                    draggedLabel.showAt(labelLeft + (int) (event.getRawX() - labelRawX),
                            labelTop + (int) (event.getRawY() - labelRawY));
                } else if (draggedHighlight != null) {
                    draggedHighlight.drag(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both drags end with the gesture, whichever of them took it.
                draggedLabel = null;
                draggedHighlight = null;
                // A taken gesture's up is consumed and the flag reset, so the base view never sees
                // an up whose down it did not get.
                if (touchTaken) {
                    touchTaken = false;
                    return true;
                }
                break;
        }
        // An untaken gesture goes wholly to ImageViewTouch, which zooms, pans and reports taps.
        return touchTaken || super.onTouchEvent(event);
    }

    /**
     * The topmost sticker under the point is removed, or selected and taken hold of; a touch on
     * none of them clears the selection and returns false.
     */
    private boolean touchHighlight(float x, float y) {
        // Top first; the first sticker hit ends the search, so one lying under it at that point is
        // not reached.
        for (int i = overlayViews.size() - 1; i >= 0; i--) {
            HighlightView view = overlayViews.get(i);
            int hit = view.getHit(x, y);
            if (hit == HighlightView.REMOVE) {
                // The listener removes the sticker; nothing is selected or dragged, yet the touch
                // still counts as taken.
                view.remove();
                return true;
            }
            if (hit != HighlightView.NONE) {
                setSelectedHighlightView(view);
                view.startDrag(hit, x, y);
                draggedHighlight = view;
                return true;
            }
        }
        setSelectedHighlightView(null);
        return false;
    }
}
