/*
 * Static setters that write an ObjectMapper and a MasterPreferences helper straight into an
 * existing ProfilePresenter's fields; each call overwrites the earlier value.
 */
package com.callevik.android.ui.profile;

import app.callbacks.UserProfileView;

import app.navigation.MasterPreferences;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class ProfilePresenterInjections<V extends UserProfileView> {
    public static <V extends UserProfileView> void setObjectMapper(ProfilePresenter<V> instance, ObjectMapper mapper) {
        instance.objectMapper = mapper; 
    }
    
    public static <V extends UserProfileView> void setHelper(ProfilePresenter<V> instance, MasterPreferences helper) {
        instance.helper = helper; 
    }
}
