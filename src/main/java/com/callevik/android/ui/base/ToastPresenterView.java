/*
 * View contract: show a text message, or a toast from a string resource id.
 */
package com.callevik.android.ui.base;

public interface ToastPresenterView {

    void showMessage(String error);

    void showShortToast(int res);

}
