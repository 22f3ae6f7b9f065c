/*
 * Contract for a shadow that takes a listener and a frame and reports whether it is active.
 */
package tr.norbelor.imeditor.customview.shadow;

public interface Shadow {
    void setListener(ShadowListener listener);

    void setFrame(float width, float height, float x, float y);

    boolean isActive();

    interface ShadowListener {
    }
}
