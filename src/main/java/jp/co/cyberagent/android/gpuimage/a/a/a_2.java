package jp.co.cyberagent.android.gpuimage.a.a;

public class a_2 implements b {
    @Override
    public double a(double time, double start, double end, double duration) {
        // end acts as the total change: time 0 gives start, and time 5 of 10 gives start + 0.875 *
        // end.
        return end * ((time = time / duration - 1.0D) * time * time + 1.0D) + start;
    }

    @Override
    public double b(double time, double start, double end, double duration) {
        // Time is measured in half-durations; halfway gives start + end / 2, and the full duration
        // gives start + end.
        return (time = time / (duration / 2.0D)) < 1.0D ? end / 2.0D * time * time * time + start : end / 2.0D * ((time -= 2.0D) * time * time + 2.0D) + start;
    }
}
