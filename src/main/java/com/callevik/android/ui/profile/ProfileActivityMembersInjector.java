package com.callevik.android.ui.profile;

import callbacks.ProfileView;

public final class ProfileActivityMembersInjector {
    /**
     * Writes straight to the field, so profilePresenter must be visible within this package.
     */
    public static void injectPresenter(ProfileActivity instance, ProfilePresenter<ProfileView> presenter) {
        instance.profilePresenter = presenter; 
    }
}
