package com.callevik.android;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import app.api.ApiClient;
import backend.BackendServer;

/**
 * Starts the backend stand-in on 127.0.0.1 and points the app's debug base URL setting
 * ("prefMaster" preferences, read by MasterPreferences) at it, before the app makes a request.
 * The host has no ANDROID_ID, which a device always has and the app's device id is made from, and
 * creates a manifest's content providers only on first use, while the HTTP inspector the client
 * logs to (Chuck) needs its provider made at start, as a device does.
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
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4086");
        // Each test's app reuses the client classes of the one before (a device starts a new
        // process), so the client is rebuilt on this server's address.
        ApiClient.getInstance().rebuildRetrofit();
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.callevik.policeERP.chuck.provider");
        return server;
    }
}
