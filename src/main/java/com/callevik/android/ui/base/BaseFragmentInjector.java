package com.callevik.android.ui.base;

import analytics.AnalyticsProvider;
import configuration.ConfigurationManager;
import di.AppComponent;
import app.navigation.MasterPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Assigns injected dependencies to the fields of BaseFragment.
 */
public final class BaseFragmentInjector {

    /**
     * Each setter overwrites one public BaseFragment field with no null check. Note that repository
     * receives an AppComponent.
     */
    public static void injectRepository(BaseFragment instance, AppComponent repository) {
        instance.repository = repository;
    }

    public static void injectAnalyticsTracker(BaseFragment instance, ConfigurationManager analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectObjectMapper(BaseFragment instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    public static void injectResourceManager(BaseFragment instance, AnalyticsProvider resourceManager) {
        instance.resourceManager = resourceManager;
    }

    /**
     * Fills sessionStore, the field BaseFragment keeps for MasterPreferences.
     */
    public static void injectPreferences(BaseFragment instance, MasterPreferences preferences) {
        instance.sessionStore = preferences;
    }

}
