/*
 * Tracks network connectivity from system broadcasts and passes it on to registered listeners.
 * Each broadcast re-reads the active network, updates a shared three-state flag, and calls every
 * listener with the current state. A listener added later gets the last known state at once, and
 * no listener is called until a broadcast has set the flag.
 */
package com.callevik.android.ui.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

public class ConnectivityReceiver extends BroadcastReceiver {
    protected Set<ConnectivityListener> listeners = new HashSet<>();
    protected Boolean isConnected = null;

    private void notifyListener(ConnectivityListener listener) {
        // Ignore if it's the first broadcast. this indicates we don't know yet if we are
        // connected or not connected as we never received a broadcast.
        if (isConnected != null && listener != null) {
            if (isConnected) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
    }

    private void notifyListeners() {
        for (ConnectivityListener listener : listeners) {
            notifyListener(listener);
        }
    }

    public void addListener(ConnectivityListener listener) {
        listeners.add(listener);
        // Replays the last known state to the new listener; adding a listener already in the set
        // leaves the set unchanged but still replays the state.
        notifyListener(listener);
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();

        // When there is no connected active network and the no-connectivity extra is absent or
        // false, the flag keeps its previous value and listeners are still told that value.
        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
            isConnected = true;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            isConnected = false;
        }
        notifyListeners();
    }

    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();
    }
}
