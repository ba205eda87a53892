package com.callevik.android.ui.profile;

/**
 * Cast target of generatedComponent() in HiltProfileAdditionalDetailsActivity; fills the
 * activity's injected members.
 */
public interface ProfileAdditionalDetailsActivityInjector {
    void injectActivity(ProfileAdditionalDetailsActivity activity);
}
