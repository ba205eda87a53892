package com.callevik.android.ui.Contacts;

/**
 * The activity component is cast to this type to inject ViewSharedContactActivity.
 */
public interface ContactsActivityInjector {
    void injectViewSharedContactActivity(ViewSharedContactActivity activity);
}
