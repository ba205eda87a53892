/*
 * Static setters with no shared state, each copying one dependency into the matching field of the
 * ApplicationFile passed in. The class never creates an ApplicationFile, so the caller supplies a
 * built instance and decides the order of calls. Calling only some setters leaves the other fields
 * as they were, which for fresh objects means null.
 */
package com.callevik.android.ui.base;

import android.location.LocationManager;

import configuration.ConfigurationManager;
import di.AppComponent;
import app.navigation.MasterPreferences;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

/**
 * Assigns injected dependencies to the fields of ApplicationFile.
 */
public final class ApplicationFileInjector {

    /**
     * Each setter overwrites one ApplicationFile field with no null check, so a second call
     * replaces the first value.
     */
    public static void injectAnalyticsTracker(ApplicationFile instance, ConfigurationManager analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    /**
     * The map is a raw HashMap, so any key and value types are accepted without a check.
     */
    public static void injectCacheMap(ApplicationFile instance, HashMap cacheMap) {
        instance.cacheMap = cacheMap;
    }

    /**
     * The repository field receives an AppComponent, not a data-access type.
     */
    public static void injectRepository(ApplicationFile instance, AppComponent repository) {
        instance.repository = repository;
    }

    public static void injectFirebaseAnalytics(ApplicationFile instance, FirebaseAnalytics firebaseAnalytics) {
        instance.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Main, secondary and tertiary queues are three separate fields of the same JobManager type.
     * Nothing stops one instance being passed to all three.
     */
    public static void injectJobQueueMain(ApplicationFile instance, JobManager jobQueueMain) {
        instance.jobQueueMain = jobQueueMain;
    }

    public static void injectJobQueueTertiary(ApplicationFile instance, JobManager jobQueueTertiary) {
        instance.jobQueueTertiary = jobQueueTertiary;
    }

    public static void injectLocationManagerService(ApplicationFile instance, LocationManager locationManagerService) {
        instance.locationManagerService = locationManagerService;
    }

    public static void injectObjectMapper(ApplicationFile instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    /**
     * The session field takes the MasterPreferences instance.
     */
    public static void injectSession(ApplicationFile instance, MasterPreferences session) {
        instance.session = session;
    }

    public static void injectJobQueueSecondary(ApplicationFile instance, JobManager jobQueueSecondary) {
        instance.jobQueueSecondary = jobQueueSecondary;
    }

}
