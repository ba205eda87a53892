/*
 * Handles the reply for one group fetched during login. onComplete hands the reply to a
 * GroupSaveTask run on a new RxTaskRunner, which saves the group and then reports the login
 * result. onSuccess clears the stored session and the logged-in user id and shows an
 * unable-to-fetch error.
 */
package com.callevik.android.ui.login.base;

import app.api.ResultListener;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.policeERP.R;

import login.view.LoginView;

import app.navigation.MasterPreferences;

import rx.tasks.RxTaskRunner;

class GroupFetchCallback implements ResultListener {

    /**
     * The group as it was held before the fetch; GroupSaveTask copies its last received message
     * and latest timestamp onto the fetched copy.
     */
    final ModelGroup group;
    /**
     * The login result that is passed back to the presenter once the group has been saved.
     */
    final AddPasswordResult result;
    final boolean isInvite;
    final LoginBasePresenter presenter;

    GroupFetchCallback(LoginBasePresenter presenter, ModelGroup group, AddPasswordResult result, boolean isInvite) {
        this.group = group;
        this.result = result;
        this.isInvite = isInvite;
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(SPResult spResult) {
        MasterPreferences.clearSession();
        presenter.prefs.setLoggedInUserId("");
        ((LoginView) presenter.getView()).showFieldError(((LoginView) presenter.getView()).getContext().getString(R.string.error_unable_to_fetch_login_details));
    }

    @Override
    public void onComplete(SPResult spResult) {

        GroupSaveTask groupSaveTask = new GroupSaveTask(this, spResult);
        RxTaskRunner rxTaskRunner = new RxTaskRunner();
        rxTaskRunner.execute(groupSaveTask);
    }
}
