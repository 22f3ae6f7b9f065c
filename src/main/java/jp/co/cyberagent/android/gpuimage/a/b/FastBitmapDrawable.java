/*
 * Draws a Bitmap through its own Paint, so alpha and colour filters set on the drawable reach the
 * bitmap on the next draw. Every size query reports the bitmap's pixel size, with no density
 * scaling.
 */
package jp.co.cyberagent.android.gpuimage.a.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws the bitmap at its own size from the canvas origin; bounds set on the drawable don't scale
 * or move it.
 */
public class FastBitmapDrawable extends Drawable {
    /**
     * Shared by draw, setAlpha and setColorFilter, so a change made through either setter shows on
     * the next draw.
     */
    protected Paint paint;
    /**
     * Must not be null, since draw and every size query read it directly.
     */
    protected Bitmap bitmap;

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        // Dithering and filtering smooth the bitmap when the canvas scales it or lowers its color
        // depth.
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    /**
     * Intrinsic and minimum sizes are all the bitmap's raw pixel dimensions.
     */
    @Override
    public int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        // Minimum size equals the bitmap size, so layouts are asked not to shrink it.
        return this.bitmap.getWidth();
    }

    @Override
    public int getMinimumHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public int getOpacity() {
        // Translucent, since the bitmap and paint alpha may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
