/*
 * One sticker's state, drawing and touch handling for the overlay view. setup must run first: it
 * copies the image matrix, reads its x scale, and sizes the handles and paints from the screen
 * density, and draw, getHit and drag all read these. On touch down the overlay calls getHit, then
 * startDrag with the returned mode, then drag for each move. startDrag records the centre, angle,
 * distance and rectangle at the touch's start, so drag works from that baseline instead of piling
 * up small changes.
 */
package tr.norbelor.imeditor.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.customview.shadow.Bounds;
import tr.norbelor.imeditor.image.BitUtils;
import tr.norbelor.imeditor.image.GeometryUtils;
import tr.norbelor.imeditor.image.MatrixUtils;

/**
 * One sticker on the drawable overlay. Its content rectangle is kept in image coordinates and
 * shown through the image matrix given to setup, turned by rotation around its centre. When
 * selected it shows a frame, padding px outside the content, with a delete corner at the top left
 * and a turn-and-scale handle at the bottom right.
 */
public class HighlightView {
    /**
     * Targets returned by getHit and passed back to startDrag; MOVE, ROTATE and REMOVE each have a
     * single bit set, and NONE has none.
     */
    public static final int NONE = 0;
    public static final int MOVE = 1;
    public static final int ROTATE = 2;
    public static final int REMOVE = 4;

    /**
     * remove only forwards to this listener, so taking the sticker off the overlay is the
     * listener's job; one must be set before remove is called.
     */
    public interface HighlightListener {
        void onHighlightRemoved();
    }

    /**
     * Invalidated after each drag so the overlay redraws.
     */
    private final View view;
    /**
     * Drawn stretched over the content rectangle; draw overwrites its bounds every frame.
     */
    private final Bounds content;
    private final int frameColor;
    private HighlightListener listener;
    /**
     * Gap in view pixels between content and frame. It also widens the area getHit counts by the
     * same amount.
     */
    private int padding;
    private boolean selected;

    /**
     * A copy made in setup, so later changes to the caller's matrix, such as a zoom, reach this
     * sticker only when setup runs again.
     */
    private Matrix matrix;
    /**
     * Only the x scale is kept. drag divides finger movement by it to get image units, which
     * matches the matrix only while it scales both axes alike and does not rotate.
     */
    private float scale;
    /**
     * Content in image coordinates, changed in place by drag.
     */
    private RectF cropRect;
    /**
     * Degrees, clockwise on screen, around the centre of the draw rect.
     */
    private float rotation;
    /**
     * 12 dp in pixels; getHit counts touches within 1.5 times this, so at density 2 the radius is
     * 24 px and the hit circle 36 px.
     */
    private float handleRadius;
    private Paint framePaint;
    private Paint handlePaint;
    private Paint deletePaint;

    // Drag state, set by startDrag.
    private int mode = NONE;
    private float lastX, lastY;
    /**
     * Centre of the draw rect when the drag began, in view coordinates; turning and scaling both
     * measure from this fixed point.
     */
    private float[] dragCentre;
    private double startAngle, startDistance;
    private float startRotation;
    /**
     * The rectangle at drag start. Scaling applies to it rather than to the current rectangle, so
     * many move events do not compound.
     */
    private RectF startCrop;

    /**
     * The frame takes the style's colorAccent.
     */
    public HighlightView(View view, int styleId, Bounds content) {
        this.view = view;
        this.content = content;
        // Reads colorAccent from the given style rather than from the view's theme; if the style
        // does not set it, the frame is white.
        TypedArray a = view.getContext().obtainStyledAttributes(styleId, new int[]{R.attr.colorAccent});
        frameColor = a.getColor(0, Color.WHITE);
        // A TypedArray must be recycled once it has been read.
        a.recycle();
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setHighlightListener(HighlightListener listener) {
        this.listener = listener;
    }

    /**
     * matrix maps image coordinates to the view, and cropRect is the content in image coordinates.
     */
    public void setup(Context ctx, Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        this.matrix = new Matrix(matrix);
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X is the whole scale only for a matrix without rotation or skew.
        scale = values[Matrix.MSCALE_X];
        this.cropRect = new RectF(cropRect);
        float density = ctx.getResources().getDisplayMetrics().density;
        // At density 2 the handles are 24 px in radius and the frame stroke is 4 px wide.
        handleRadius = 12 * density;
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(frameColor);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(frameColor);
        deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deletePaint.setColor(Color.RED);
    }

    public Bounds getContent() {
        return content;
    }

    /**
     * The content rectangle in view coordinates, before rotation.
     */
    public RectF getDrawRect() {
        // Only two corners are mapped, which gives the whole rectangle for a matrix that only
        // scales and translates.
        float[] pts = {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom};
        MatrixUtils.mapPoints(matrix, pts);
        return new RectF(pts[0], pts[1], pts[2], pts[3]);
    }

    /**
     * Rebuilt from the current draw rect on each call, so a moved or resized sticker still turns
     * about its new centre.
     */
    public Matrix getRotationMatrix() {
        RectF rect = getDrawRect();
        Matrix m = new Matrix();
        m.postRotate(rotation, rect.centerX(), rect.centerY());
        return m;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void draw(Canvas canvas) {
        RectF rect = getDrawRect();
        // Saving and restoring to the count keeps this sticker's rotation off whatever is drawn
        // after it.
        int count = canvas.save();
        canvas.concat(getRotationMatrix());
        // The bounds are truncated to ints, which can drop up to a pixel on each edge.
        content.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        content.draw(canvas);
        if (selected) {
            // A negative inset grows the rect; with padding 10, a 100 px wide rect becomes 120 px.
            rect.inset(-padding, -padding);
            // Drawn after the rotation is applied, so the frame and handles turn with the content
            // and sit where getHit looks for them.
            canvas.drawRect(rect, framePaint);
            canvas.drawCircle(rect.left, rect.top, handleRadius, deletePaint);
            canvas.drawCircle(rect.right, rect.bottom, handleRadius, handlePaint);
        }
        canvas.restoreToCount(count);
    }

    /**
     * What a touch at the view point (x, y) takes hold of: REMOVE, ROTATE, MOVE or NONE.
     */
    public int getHit(float x, float y) {
        // The touch is turned back by the inverse rotation into the sticker's unrotated frame, so
        // it can be tested against an axis-aligned rectangle.
        float[] p = {x, y};
        Matrix inverse = new Matrix();
        getRotationMatrix().invert(inverse);
        inverse.mapPoints(p);
        RectF frame = getDrawRect();
        frame.inset(-padding, -padding);
        // The delete corner is tested first, so where both circles overlap on a very small
        // sticker, delete wins.
        if (GeometryUtils.distance(p[0], p[1], frame.left, frame.top) <= handleRadius * 1.5f) {
            return REMOVE;
        }
        if (GeometryUtils.distance(p[0], p[1], frame.right, frame.bottom) <= handleRadius * 1.5f) {
            return ROTATE;
        }
        // Points inside a handle circle but outside the frame still count; any other point must
        // lie inside the padded frame.
        return frame.contains(p[0], p[1]) ? MOVE : NONE;
    }

    public void remove() {
        listener.onHighlightRemoved();
    }

    /**
     * Meant to follow a getHit that returned MOVE or ROTATE. The values stored here are the
     * baseline drag measures from.
     */
    public void startDrag(int mode, float x, float y) {
        this.mode = mode;
        lastX = x;
        lastY = y;
        RectF rect = getDrawRect();
        dragCentre = new float[]{rect.centerX(), rect.centerY()};
        float[] point = {x, y};
        startAngle = GeometryUtils.angleBetween(dragCentre, point);
        // The handle sits at a frame corner away from the centre, so this distance is normally
        // positive; drag divides by it.
        startDistance = GeometryUtils.distanceBetween(dragCentre, point);
        startRotation = rotation;
        startCrop = new RectF(cropRect);
    }

    /**
     * Moves the content with the touch, or turns and scales it around its centre as the handle
     * goes round and away from it.
     */
    public void drag(float x, float y) {
        if (BitUtils.hasFlags(mode, MOVE)) {
            // With scale 2, a 10 px finger move shifts the rect 5 image units.
            cropRect.offset((x - lastX) / scale, (y - lastY) / scale);
        } else if (BitUtils.hasFlags(mode, ROTATE)) {
            float[] point = {x, y};
            // The angle grows as the point goes anticlockwise on screen, where a canvas turns
            // clockwise.
            rotation = (float) (startRotation - (GeometryUtils.angleBetween(dragCentre, point) - startAngle));
            // The scale is the current distance from the centre over the starting one: moving the
            // handle from 50 px to 75 px away gives 1.5, so a 40 by 20 start rect becomes 60 by
            // 30.
            float ratio = (float) (GeometryUtils.distanceBetween(dragCentre, point) / startDistance);
            float halfWidth = startCrop.width() * ratio / 2;
            float halfHeight = startCrop.height() * ratio / 2;
            // The centre stays that of startCrop, so turning and scaling never move the sticker.
            cropRect.set(startCrop.centerX() - halfWidth, startCrop.centerY() - halfHeight,
                    startCrop.centerX() + halfWidth, startCrop.centerY() + halfHeight);
        }
        // Updated in both modes, though only MOVE reads them.
        lastX = x;
        lastY = y;
        // drag draws nothing itself; the overlay redraws every sticker.
        view.invalidate();
    }
}
