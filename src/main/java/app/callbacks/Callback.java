/*
 * Listener with one no-argument method, used only to signal that something has finished.
 */
package app.callbacks;

public interface Callback {

    void onComplete();

}
