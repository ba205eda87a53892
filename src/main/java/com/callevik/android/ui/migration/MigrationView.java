package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.BasePresenterView;

public interface MigrationView extends BasePresenterView {
    void onMigrationComplete();

    void hideProgress();

    void showProgress();
}
