/*
 * Adapts a public connection-failure listener to the GmsClientBase failure interface by passing
 * the ConnectionFailureInfo straight through.
 */
package client.internal;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import common.ConnectionFailureInfo;

final class ConnectionFailedAdapter implements GmsClientBase.OnConnectionFailedListener {
    final OnConnectionFailedListener listener;

    ConnectionFailedAdapter(OnConnectionFailedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConnectionFailed(ConnectionFailureInfo result) {
        listener.onConnectionFailed(result);
    }
}
