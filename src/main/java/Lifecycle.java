/**
 * Lifecycle callback for canvas views. Implementers get notified when the
 * screen is shown or hidden.
 */
public interface Lifecycle {

    /**
     * Called when the screen is shown.
     */
    public void onShow();

    /**
     * Called when the screen is hidden.
     */
    public void onHide();

}
