/*
 * Static setters that fill the public dependency fields of a BaseActivity2: app component,
 * analytics tracker, ObjectMapper, analytics provider and session preferences. Each only assigns
 * its argument, so calls may come in any order and a null is stored as given.
 */
package com.callevik.android.ui.base;

import com.fasterxml.jackson.databind.ObjectMapper;

import analytics.AnalyticsProvider;
import app.navigation.MasterPreferences;
import di.AppComponent;
import configuration.ConfigurationManager;

public final class BaseActivityInjector {

    public static void setAppComponent(BaseActivity2 targetActivity, AppComponent appComponent) {
        targetActivity.appComponent = appComponent;
    }

    /**
     * While this field stays null, BaseActivity2.sendScreenOpenEvent sends no screen open event.
     */
    public static void setAnalyticsTracker(BaseActivity2 targetActivity, ConfigurationManager analyticsTracker) {
        targetActivity.analyticsTracker = analyticsTracker;
    }

    public static void setObjectMapper(BaseActivity2 targetActivity, ObjectMapper objectMapper) {
        targetActivity.objectMapper = objectMapper;
    }

    public static void setAnalyticsProvider(BaseActivity2 targetActivity, AnalyticsProvider analyticsProvider) {
        targetActivity.analyticsProvider = analyticsProvider;
    }

    public static void setSessionManager(BaseActivity2 targetActivity, MasterPreferences masterPreferences) {
        targetActivity.sessionManager = masterPreferences;
    }

}
