package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the device's default network for one screen and tells its listener each time the
 * connection comes, goes or changes speed, until stop() is called.
 */
public class ConnectivityChecker {

    /** Downstream bandwidth (kbps) below which a connection counts as slow. */
    private static final int SLOW_KBPS = 150;

    private final ConnectivityManager connectivityManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityMonitor.Listener listener;
    private ConnectivityManager.NetworkCallback callback;

    private ConnectivityChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ConnectivityChecker with(Context context) {
        return new ConnectivityChecker(context);
    }

    /**
     * Starts watching; the listener hears about changes only, not the state at the start.
     */
    public ConnectivityChecker setListener(ConnectivityMonitor.Listener listener) {
        this.listener = listener;
        if (connectivityManager == null || callback != null) {
            return this;
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                boolean connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                boolean fast = capabilities.getLinkDownstreamBandwidthKbps() >= SLOW_KBPS;
                notifyListener(connected ? 1 : 0, connected, fast);
            }

            @Override
            public void onLost(Network network) {
                notifyListener(0, false, false);
            }
        };
        try {
            connectivityManager.registerDefaultNetworkCallback(callback);
        } catch (RuntimeException e) {
            callback = null;
        }
        return this;
    }

    private void notifyListener(int status, boolean connected, boolean fast) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onConnectivityChanged(status, connected, fast);
            }
        });
    }

    public void stop() {
        listener = null;
        if (callback != null && connectivityManager != null) {
            try {
                connectivityManager.unregisterNetworkCallback(callback);
            } catch (RuntimeException ignored) {
            }
        }
        callback = null;
    }
}
