/*
 * Describes a drawable that can be offset, measured, checked against a rectangle's size, and drawn
 * within set bounds.
 */
package tr.norbelor.imeditor.customview.shadow;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public interface Bounds {
    void setOffset(float x, float y);

    float getOffsetX();

    float getOffsetY();

    float getContentWidth();

    float getContentHeight();

    boolean fitsWithin(RectF bounds);

    void draw(Canvas canvas);


    void setBounds(int left, int top, int right, int bottom);

    void setBounds(Rect bounds);
}
