/*
 * Hands a list presenter to a fragment by assigning it straight to the fragment's
 * failedFormSubmissionsListPresenter field, so the fragment then holds that exact instance.
 */
package com.callevik.android.ui.form;

import com.callevik.android.ui.chat.ChatView2;

public final class FailedFormSubmissionsPresenterBinder {


    public static void bindPresenter(FailedFormSubmissionsFragment fragment, FailedFormSubmissionsListPresenter<ChatView2> presenter) {
        fragment.failedFormSubmissionsListPresenter = presenter;
    }
}
