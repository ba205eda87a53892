/*
 * Static helper that writes the given ProfilePresenter into a ProfileActivity's profilePresenter
 * field.
 */
package com.callevik.android.ui.profile;

import app.callbacks.UserProfileView;

public final class ProfileActivityMembersInjector {
    public static void injectPresenter(ProfileActivity instance, ProfilePresenter<UserProfileView> presenter) {
        instance.profilePresenter = presenter; 
    }
}
