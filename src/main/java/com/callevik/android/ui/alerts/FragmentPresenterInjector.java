/*
 * Writes a presenter straight into NotificationFragment's presenter field during injection.
 */
package com.callevik.android.ui.alerts;

public final class FragmentPresenterInjector {
    public static void injectPresenter(NotificationFragment fragment, NotificationPresenter<NotificationView> presenter) {
        fragment.presenter = presenter;
    }
}
