/*
 * Adapts a public connection-callbacks listener to the GmsClientBase callback interface, passing
 * the bundle on connect and the int cause on suspension straight to the wrapped listener.
 */
package client.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;

final class ConnectionCallbacksAdapter implements GmsClientBase.ConnectionCallbacks {
    final ConnectionCallbacks listener;

    ConnectionCallbacksAdapter(ConnectionCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void onConnectionSuspended(int i) {
        listener.onConnectionSuspended(i);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        listener.onConnected(bundle);
    }
}
