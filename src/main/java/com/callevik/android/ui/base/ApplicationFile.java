package com.callevik.android.ui.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.birbit.android.jobqueue.JobManager;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.services.worker.JobSyncWorker;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.policeERP.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.navigation.MasterPreferences;
import app.util.ViewUtilities;
import configuration.ConfigurationManager;
import di.AppComponent;
import trackerevents.AnalyticsEvent;
import validation.ValidationUtils;

/**
 * The application. BaseApplication builds the component, which sets the fields below through
 * ApplicationFileInjector before onCreate goes on; the rest of the app reaches them through
 * getInstance().
 */
public class ApplicationFile extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    static ApplicationFile instance;

    ConfigurationManager analyticsTracker;
    HashMap cacheMap;
    AppComponent repository;
    FirebaseAnalytics firebaseAnalytics;
    JobManager jobQueueMain;
    JobManager jobQueueSecondary;
    JobManager jobQueueTertiary;
    LocationManager locationManagerService;
    public ObjectMapper objectMapper;
    public MasterPreferences session;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, ModelSchemaProperty> schemaProperties = new HashMap<>();
    private Context storedContext;
    private Activity currentActivity;
    private ModelChat currentChat;
    /** The contacts kept app-wide; the all-contacts screen leaves them out of its list. */
    public ArrayList<ModelContact> contactList = new ArrayList<>();

    public static ApplicationFile getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        Dexter.initialize(this);
        // The app's emoji set, which the emoji views and popup need installed before they are made.
        com.vanniktech.emoji.EmojiManager.install(new app.emoji.resources.EmojiCategoryProvider());
        // The image loader that the answer, profile and photo screens call through getInstance().
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(this);
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public MasterPreferences getSession() {
        return session;
    }

    public ConfigurationManager getAnalyticsTracker() {
        return analyticsTracker;
    }

    public HashMap getCache() {
        return cacheMap;
    }

    /**
     * The main queue; getJobQueueBackground is the third one.
     */
    public JobManager getJobQueue() {
        return jobQueueMain;
    }

    public JobManager getJobQueueBackground() {
        return jobQueueTertiary;
    }

    public static void postEvent(AnalyticsEvent event) {
        instance.analyticsTracker.trackEvent(event);
    }

    /**
     * This context with the language the user chose (MasterPreferences), or the device's when
     * none is set.
     */
    public Context getLocalizedContext() {
        String language = session == null ? null : session.getAppSelectedLanguage();
        if (ValidationUtils.isEmpty(language)) {
            return this;
        }
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return createConfigurationContext(configuration);
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void putSchemaProperty(String key, ModelSchemaProperty schemaProperty) {
        schemaProperties.put(key, schemaProperty);
    }

    public ModelSchemaProperty getSchemaProperty(String key) {
        return schemaProperties.get(key);
    }

    /**
     * Location is being tracked: tells the user when the location permission has been taken away.
     */
    public void checkLocationPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ViewUtilities.showLongToast(getString(R.string.location_permissions_are_denied_tap_settings_permissions_location_and_allow_all_permissions_to_proceed));
        }
    }

    /**
     * The app has started (also after a reboot): queues the background syncs, the log upload
     * and the notification catch-up, which then reschedule themselves.
     */
    public void onAppStarted() {
        JobSyncWorker.scheduleSync(true);
        NotificationSyncWorker.scheduleNotificationSync(true);
    }

    public Context getStoredContext() {
        return storedContext;
    }

    public void setStoredContext(Context storedContext) {
        this.storedContext = storedContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public ModelChat getCurrentChat() {
        return currentChat;
    }

    public void setCurrentChat(ModelChat currentChat) {
        this.currentChat = currentChat;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
