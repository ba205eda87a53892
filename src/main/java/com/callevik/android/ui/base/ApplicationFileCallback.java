package com.callevik.android.ui.base;

/**
 * The application component's entry point for the application: BaseApplication hands it the
 * ApplicationFile to inject before onCreate goes on.
 */
public interface ApplicationFileCallback {

    void onApplicationFileReady(ApplicationFile application);
}
