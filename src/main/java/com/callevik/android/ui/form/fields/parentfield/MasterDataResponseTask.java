/*
 * Does the work that applies a master-data response. run converts the first element of the
 * response list into a MasterDataPojo with the application's ObjectMapper and passes it, with the
 * callback's view group, to ParentFieldPresenter.populateFieldsFromPojo. Because only element 0 is
 * read, a reply with several rows fills the fields from its first row. onError shows a retry toast
 * and dismisses progress.
 */
package com.callevik.android.ui.form.fields.parentfield;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.util.AppUtils;
import app.util.ViewUtilities;

import app.formui.ParentFieldView;

import java.util.ArrayList;

import rx.tasks.RxTaskRunner;

class MasterDataResponseTask extends RxTaskRunner.SimpleTaskCallback {
    final SPResult response;
    final MasterDataCallback callback;

    MasterDataResponseTask(MasterDataCallback callback, SPResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        MasterDataPojo masterDataPojo = ApplicationFile.getInstance().getObjectMapper().convertValue(((ArrayList) response.getResponse()).get(0), MasterDataPojo.class);
        callback.presenter.populateFieldsFromPojo(masterDataPojo, callback.group);
    }

    @Override
    public void onSuccess() {
        // Adds nothing to the base handling; populateFieldsFromPojo already posts the progress
        // dismissal on its own paths.
        super.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.some_error_occurred_please_try_again));
        ((ParentFieldView) callback.presenter.getView()).post(AppUtils::dismissProgressOnUiThread);
    }
}
