package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for GPUImage 1.x's GPUImageView, which renders through OpenGL ES (absent on the JVM
 * host, where its capture() would wait forever). It shows its image through its filter, applied on
 * the CPU to a copy, and capture() returns what it shows at its own size.
 */
public class GPUImageView extends ImageView {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        render();
    }

    private void render() {
        // Filters at once on the calling thread whenever the image or filter is set, where
        // GPUImage renders on its GL thread.
        setImageBitmap(image == null ? null : filter.apply(image));
    }

    public Bitmap capture() throws InterruptedException {
        Bitmap shot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(shot));
        return shot;
    }
}
