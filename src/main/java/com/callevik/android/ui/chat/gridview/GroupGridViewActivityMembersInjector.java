package com.callevik.android.ui.chat.gridview;

/**
 * Sets the injected presenter of GroupGridViewActivity.
 */
public final class GroupGridViewActivityMembersInjector {

    public static void injectPresenter(GroupGridViewActivity instance, GroupGridViewActivityPresenter<Object> presenter) {
        instance.presenter = presenter;
    }
}
