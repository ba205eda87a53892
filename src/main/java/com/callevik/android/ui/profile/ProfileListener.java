package com.callevik.android.ui.profile;

/**
 * Entry point through which the ProfileAdditionalDetailsActivity is injected.
 */
public interface ProfileListener {

    void injectActivity(ProfileAdditionalDetailsActivity profileAdditionalDetailsActivity);
}
