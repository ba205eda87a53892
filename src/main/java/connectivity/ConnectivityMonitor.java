package connectivity;

/**
 * Connectivity changes as the app's screens hear them.
 */
public interface ConnectivityMonitor {

    interface Listener {
        /**
         * @param status    the kind of connection
         * @param connected true when the device is connected
         * @param fast      true when the connection is fast
         */
        void onConnectivityChanged(int status, boolean connected, boolean fast);
    }
}
