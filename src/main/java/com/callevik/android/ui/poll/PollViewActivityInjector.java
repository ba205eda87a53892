package com.callevik.android.ui.poll;

/**
 * Sets the injected presenter of PollViewActivity.
 */
public final class PollViewActivityInjector {

    public static void injectPresenter(PollViewActivity instance, PollPresenter<Object> presenter) {
        instance.presenter = presenter;
    }
}
