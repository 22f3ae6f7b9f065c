/*
 * Cubic easing curves: easeOut moves fastest at first and comes to rest at start + change, while
 * easeInOut starts and ends at rest and changes fastest at the midpoint. A duration of zero makes
 * the double division give NaN or infinite results.
 */
package jp.co.cyberagent.android.gpuimage.a.a;

public class Cubic implements Easing {
    @Override
    public double easeOut(double time, double start, double change, double duration) {
        // change is the total change: time 0 gives start, and time 5 of 10 gives start + 0.875 *
        // change.
        return change * ((time = time / duration - 1.0D) * time * time + 1.0D) + start;
    }

    @Override
    public double easeInOut(double time, double start, double change, double duration) {
        // Time is measured in half-durations; halfway gives start + change / 2, and the full
        // duration gives start + change.
        return (time = time / (duration / 2.0D)) < 1.0D ? change / 2.0D * time * time * time + start : change / 2.0D * ((time -= 2.0D) * time * time + 2.0D) + start;
    }
}
