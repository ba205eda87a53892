/*
 * Callbacks for when a forward selection finishes or is reset.
 */
package com.callevik.android.forwardMessage;

public interface ForwardSelectionCallback {
    void onComplete();
    void onReset();
}
