/*
 * Receives the reply to the master-data search started by ParentFieldPresenter.fetchMasterData.
 * onComplete passes a non-empty list response to a MasterDataResponseTask, run through an
 * RxTaskRunner on the presenter's composite disposable, and that task fills the stored view group
 * from the first record. A null or empty response, or a failure while starting the task, shows a
 * toast and dismisses the progress indicator through the presenter's view.
 */
package com.callevik.android.ui.form.fields.parentfield;

import android.view.ViewGroup;

import app.api.ResultListener;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.util.AppUtils;
import app.util.ViewUtilities;

import app.formui.ParentFieldView;

import java.util.ArrayList;

import rx.tasks.RxTaskRunner;

class MasterDataCallback implements ResultListener {
    /**
     * Kept so MasterDataResponseTask can reach the presenter and the container to fill after the
     * request completes.
     */
    final ParentFieldPresenter presenter;
    final ViewGroup group;

    MasterDataCallback(ParentFieldPresenter presenter, ViewGroup group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public void onSuccess(SPResult response) {
        ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.some_error_occurred_please_try_again));
        ((ParentFieldView) presenter.getView()).post(AppUtils::dismissProgressOnUiThread);
    }

    @Override
    public void onComplete(SPResult response) {
        if (response.getResponse() == null) {
            ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.no_data_available));
            ((ParentFieldView) presenter.getView()).post(AppUtils::dismissProgressOnUiThread);
            return;
        }

        // Only a non-empty ArrayList body goes on; any other body type, or an empty list, is
        // treated as no data.
        if (response.getResponse() instanceof ArrayList && ((ArrayList) response.getResponse()).size() != 0) {
            try {
                RxTaskRunner<Boolean, Boolean> rx = new RxTaskRunner<>(presenter.getCompositeDisposable());
                rx.execute(new MasterDataResponseTask(this, response));
            } catch (Exception ex) {
                ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.some_error_occurred_please_try_again));
                ex.printStackTrace();
                ((ParentFieldView) presenter.getView()).post(AppUtils::dismissProgressOnUiThread);
            }
        } else {
            ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.no_data_available));
            ((ParentFieldView) presenter.getView()).post(AppUtils::dismissProgressOnUiThread);
        }
    }
}
