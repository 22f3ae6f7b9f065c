package jp.co.cyberagent.android.gpuimage.a;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Zoomable image view, on imagezoom's ImageViewTouch, that reports confirmed single taps to a
 * c listener.
 */
public class a_2 extends ImageViewTouch {

    /**
     * Told of a single tap once no double tap can follow it.
     */
    public interface c {
        void a();
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSingleTapListener(final c listener) {
        setSingleTapListener(new OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                listener.a();
            }
        });
    }
}
