/*
 * Listener that passes a single String value to its implementer through onTextChanged.
 */
package app.callbacks;

public interface StringCallback {

    void onTextChanged(String text);
}
