/*
 * Migration screen that shows a non-cancellable progress dialog on creation, reads the stored old
 * database version and asks the presenter to run every migration step from that version up to 81.
 * When the presenter reports completion, it clears the migrated flag in the session and closes
 * itself. onDestroy dismisses the dialog if it is still showing.
 */
package com.callevik.android.ui.migration;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.callevik.policeERP.R;

import validation.ValidationUtils;

public class MigrationActivity extends InjectableMigrationActivity implements MigrationView {

    /**
     * Assigned by MigrationPresenterInjector.injectPresenter; it must be set before onCreate,
     * which calls runMigrations on it.
     */
    MigrationPresenter<MigrationView> presenter;
    private ProgressBar progressBar;
    private Dialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration);
        ButterKnife.bind(this);

        progressBarDialog = new Dialog(this);
        progressBarDialog.setContentView(R.layout.custom_migration_dailog);
        progressBar = progressBarDialog.findViewById(R.id.progress_bar);
        progressBarDialog.setCancelable(false);
        progressBarDialog.show();
        final int fromVersion = sessionManager.getDbOldVersion();
        final int toVersion = 81;

        presenter.runMigrations(fromVersion, toVersion);
    }

    @Override
    public void onMigrationComplete() {
        if(ValidationUtils.isNotNull(sessionManager)) {
            sessionManager.setMigrated(false);
        }
        finish();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
        }
        super.onDestroy();
    }

}
