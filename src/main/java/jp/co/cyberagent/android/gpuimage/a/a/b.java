package jp.co.cyberagent.android.gpuimage.a.a;

/**
 * Both methods turn elapsed time within duration into a value that begins at start.
 */
public interface b {
    double a(double time, double start, double end, double duration);

    double b(double time, double start, double end, double duration);
}
