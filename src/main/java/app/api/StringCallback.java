/*
 * Callback that receives a piece of text once it is available.
 */
package app.api;

public interface StringCallback {
    void onTextReceived(String text);
}
