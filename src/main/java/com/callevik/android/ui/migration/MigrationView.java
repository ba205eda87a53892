/*
 * Callbacks MigrationPresenter uses to toggle progress and report migration completion.
 */
package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.ToastPresenterView;

public interface MigrationView extends ToastPresenterView {
    void onMigrationComplete();

    void hideProgress();

    void showProgress();
}
