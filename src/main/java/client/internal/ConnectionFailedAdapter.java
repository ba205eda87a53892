package client.internal;

import api.ClientConnectionFailedListener;
import common.ConnectionFailureInfo;

/**
 * Forwards connection failures to the wrapped listener, which must be non-null.
 */
final class ConnectionFailedAdapter implements GmsClientBase.OnConnectionFailedListener {
    final ClientConnectionFailedListener listener;

    ConnectionFailedAdapter(ClientConnectionFailedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConnectionFailed(ConnectionFailureInfo result) {
        listener.onConnectionFailed(result);
    }
}
