/*
 * Stores the given presenter directly in a RegisterActivity's injectable presenter field.
 */
package com.callevik.android.ui.register;

public final class PresenterFieldInjector {

    public static void setPresenter(RegisterActivity registerActivity, RegisterActivityPresenter<Object> presenter) {
        registerActivity.presenter = presenter;
    }
}
