package com.callevik.android;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Starts the backend stand-in on 127.0.0.1 and points the app's debug base URL setting
 * ("prefMaster" preferences, read by MasterPreferences) at it, before the app makes a request.
 */
final class Backend {

    private Backend() {
    }

    static BackendServer start() throws Exception {
        BackendServer server = new BackendServer();
        String baseUrl = server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("prefMaster", Context.MODE_PRIVATE).edit()
                .putBoolean("isDebugBaseUrlSetPref", true)
                .putString("debugSelectedBaseUrlPref", baseUrl)
                .commit();
        return server;
    }
}
