package jp.co.cyberagent.android.gpuimage.a.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Draws the bitmap at its own size from the canvas origin; bounds set on the drawable don't scale
 * or move it.
 */
public class a_2 extends Drawable {
    protected Paint b;
    protected Bitmap a;

    public a_2(Bitmap bitmap) {
        this.a = bitmap;
        this.b = new Paint();
        // Dithering and filtering smooth the bitmap when the canvas scales it or lowers its color
        // depth.
        this.b.setDither(true);
        this.b.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(this.a, 0.0F, 0.0F, this.b);
    }

    @Override
    public void setAlpha(int alpha) {
        this.b.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.b.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.a.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.a.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        // Minimum size equals the bitmap size, so layouts are asked not to shrink it.
        return this.a.getWidth();
    }

    @Override
    public int getMinimumHeight() {
        return this.a.getHeight();
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the bitmap and paint alpha may be partly
        // transparent.
        return -3;
    }
}
