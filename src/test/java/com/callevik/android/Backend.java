package com.callevik.android;

import android.content.Context;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;
import com.karumi.dexter.Dexter;
import com.google.firebase.FirebaseOptions;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.services.worker.NotificationSyncWorker;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;

import app.api.ApiClient;
import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;
import backend.BackendServer;

/**
 * Starts the backend stand-in on 127.0.0.1 and points the app's debug base URL setting
 * ("prefMaster" preferences, read by MasterPreferences) at it, before the app makes a request.
 * The host has no ANDROID_ID, which a device always has and the app's device id is made from, and
 * creates a manifest's content providers only on first use, while the HTTP inspector the client
 * logs to (Chuck) and ML Kit (which the camera's scanner reads frames through) need their providers
 * made at start, as a device does.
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
        // The GIF picker (the Giphy SDK's stand-in) asks the stand-in's GIF search.
        System.setProperty("giphy.api.base", baseUrl);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4086");
        // Each test's app reuses the classes of the one before (a device starts a new process), so
        // the client is rebuilt on this server's address and a sync lock left held is made anew.
        ApiClient.getInstance().rebuildRetrofit();
        NotificationSyncWorker.fetchLock = new Semaphore(1);
        // The permission library keeps one instance per process, bound to the first test's
        // application and to any request a test before left open: each test's app gets its own.
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        Dexter.initialize(RuntimeEnvironment.getApplication());
        // The view binder takes a click on a bound view only after the main looper has run the
        // re-enable it posts; a test before may have ended (its looper cleared) in between.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        // The event bus keeps one instance per process, whose main-thread poster a test before may
        // have left waiting on a message its cleared looper dropped: each test's app gets its own.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The file provider keeps the folders it resolved, the first test's app's, per process.
        Field fileRoots = FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((java.util.Map<?, ?>) fileRoots.get(null)).clear();
        // A fresh install has an empty database; the host keeps the open one of the test before.
        SPOrmliteHelper.getInstance().dropAllTables();
        // A device's WorkManager is set up at start by the library's startup provider; here each
        // test's app gets its own, not the one a test before left with its queued work (the library
        // keeps its first instance, bound to the first test's app and network callbacks, past a delegate).
        WorkManagerImpl.setDelegate(null);
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        // A device names the app's process after its package; WorkManager runs work in that process only.
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.callevik.policeERP.chuck.provider");
        // ML Kit keeps one context per process, made by its provider: each test's app makes its own.
        for (Field context : MlKitContext.class.getDeclaredFields()) {
            if (context.getType() == MlKitContext.class) {
                context.setAccessible(true);
                context.set(null, null);
            }
        }
        Robolectric.setupContentProvider(MlKitInitProvider.class, "com.callevik.policeERP.mlkitinitprovider");
        // A device's Firebase is set up at start by the library's init provider from the
        // google-services resources; here with placeholder options (no real project), each test's
        // app its own, and with Crashlytics' collection off as its opt-out stores it, so no report
        // or settings request leaves the host.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
                .edit().putBoolean("firebase_crashlytics_collection_enabled", false).commit();
        // Crashlytics takes over uncaught exceptions and ends the process, as a crash does on a
        // device; the host runs every test in one VM, so it keeps its own handler.
        Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setApiKey("placeholder-api-key")
                .setProjectId("placeholder-project")
                .build());
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        return server;
    }
}
