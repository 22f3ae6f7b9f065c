package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage 1.x's base filter. GPUImage draws through OpenGL ES, which the JVM host
 * lacks, so filters here work on the CPU: this one leaves the pixels as they are.
 */
public class GPUImageFilter {
    /**
     * A new bitmap holding the source's pixels through this filter.
     */
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
