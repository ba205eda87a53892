/*
 * Logs in with a stored token: it saves the token on the session, fetches the user through the
 * form API, and wraps the user and token in an AddPasswordResult. That result feeds a contact
 * fetch, whose emitted value tells the view whether login completed or initialization failed. Each
 * view call is guarded by a null or attachment check, because the network and fetch callbacks can
 * arrive after the view has gone.
 */
package com.callevik.android.ui.login;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.ResultCallback;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelUser;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.policeERP.R;

import contacts.ContactFetchTask;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.CompositeDisposable;

import util.log.Logger;

import schedulers.SchedulerProvider;

public class LoginPresenter<V extends LoginView> extends BasePresenter<V> {


    public LoginPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
        super(toastPresenterView, schedulerProvider, disposable);
    }

    /**
     * Progress is dismissed and the login form shown before the sync starts. An emitted true
     * completes the login, while false or null reports a failed initialization. Errors are only
     * logged and leave the view as it is. The subscription is held by the composite disposable.
     */
    private void syncContacts(final AddPasswordResult addPasswordResult) {
        // Returning when no view is attached means no fetch runs, since the task is built with the
        // view's context.
        if (isViewAttached()) {
            getView().dismissProgress();
            getView().showLoginForm();
        } else {
            return;
        }
        ContactFetchTask helper = new ContactFetchTask(getView().getContext(), addPasswordResult, session);
        getCompositeDisposable().add(helper
                .buildObservable()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean complete) {
                        if (isViewAttached()) {
                            if (complete != null && complete) {
                                getView().onLoginComplete();
                            } else {
                                getView().onInitializationFailed();
                            }
                        }
                        // Logged for every emission, whether true or false, and even when the view
                        // has already gone.
                        Logger.debugWithTag("CONTACT FETCH", "SUCCESS");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.debugWithTag("CONTACT FETCH", "ERROR");
                    }
                }));
    }

    /**
     * The token is stored on the session before the users request is queued. Only a success
     * callback is supplied, and R.string.Loading_please_wait is passed as the loading message
     * resource.
     */
    public void loginWithToken(String token) {

        session.setActiveUserToken(token);
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(FormApi.class).getUsers(),
                R.string.Loading_please_wait, new ResultCallback() {
            @Override
            public void execute(SPResult data) {
                final Object response = data.getResponse();
                // The raw response object is turned into a ModelUser with the presenter's Jackson
                // ObjectMapper.
                final ModelUser user = objectMapper.convertValue(response, ModelUser.class);

                AddPasswordResult addPasswordResult = new AddPasswordResult();
                addPasswordResult.setModelUser(user);
                addPasswordResult.setToken(token);

                // The view may be gone by the time the response arrives; syncContacts is still
                // called and returns early by itself when no view is attached.
                if (getView() != null) {
                    getView().setPasswordVisible(true);
                    getView().setButtonEnabled(false);
                }

                syncContacts(addPasswordResult);
            }
        });
    }


}
