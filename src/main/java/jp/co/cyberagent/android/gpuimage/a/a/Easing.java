/*
 * Cubic implements this; callers pass time, start, total change and duration and get the eased
 * value back.
 */
package jp.co.cyberagent.android.gpuimage.a.a;

/**
 * Both methods turn elapsed time within duration into a value that begins at start.
 */
public interface Easing {
    double easeOut(double time, double start, double change, double duration);

    double easeInOut(double time, double start, double change, double duration);
}
