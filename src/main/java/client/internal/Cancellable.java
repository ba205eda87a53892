/*
 * Binder-capable interface with one call, cancel, that takes no arguments and returns nothing.
 */
package client.internal;

import android.os.IInterface;

public interface Cancellable extends IInterface {
    void cancel();
}
