package client.internal;

import android.os.Bundle;

import api.ClientConnectionCallbacks;

/**
 * Forwards connection events to the wrapped listener, which must be non-null.
 */
final class ConnectionCallbacksAdapter implements GmsClientBase.ConnectionCallbacks {
    final ClientConnectionCallbacks listener;

    ConnectionCallbacksAdapter(ClientConnectionCallbacks listener) {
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
