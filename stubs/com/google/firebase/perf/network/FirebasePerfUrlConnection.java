// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (firebase-perf, not
// served). Firebase Performance only times the request and reports it to its service, which is not
// rebuilt: the connection is handed back as it is and works unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
