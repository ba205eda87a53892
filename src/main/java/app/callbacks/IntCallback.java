/*
 * Listener that passes one int value back to its caller through onSelected.
 */
package app.callbacks;

public interface IntCallback {

    void onSelected(int value);
}
