/*
 * Static helper that assigns the given UserProfilePresenter to a UserProfileActivity's
 * userProfilePresenter field.
 */
package com.callevik.android.ui.profile;

public final class UserProfileActivityMembersInjector {
    public static void injectPresenter(UserProfileActivity instance, UserProfilePresenter<UserProfileView> presenter) {
        instance.userProfilePresenter = presenter; 
    }
}
