/*
 * Sends email login and OTP requests through AuthApi and reports each outcome to the attached
 * EmailPasswordLoginMvpView. Both requests build a parameter map and queue the call with
 * ApiClient.enqueueWithResponseCallback. A PaymentCallback then routes errors to showError,
 * success to the view or to onLoginSuccess, and completion to handleLoginError. signIn keeps the
 * email and password in prefs while the call is in flight and sets the password back to null in
 * every callback.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.PaymentCallback;
import app.login.EmailPasswordLoginMvpView;

import java.util.HashMap;

import schedulers.SchedulerProvider;

import retrofit2.Response;

/**
 * presenter class for handling email password login from api.
 */

public class EmailPasswordLoginPresenter<V extends EmailPasswordLoginMvpView> extends LoginBasePresenter<V> {
    public EmailPasswordLoginPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    /**
     * The OTP request carries only the email; on success the view shows a toast before it is told
     * to move to the OTP screen.
     */
    public void requestOtp(String email) {

        AuthApi authApi;
        authApi = ApiClient.getInstance().createService(AuthApi.class);

        // Prepare parameters for the call
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("email", email);

        // request an OTP for the email
        ApiClient.enqueueWithResponseCallback(authApi.getOtp(parameters), new PaymentCallback() {
            @Override
            public void onError(Throwable throwable) {
                getView().showError(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                getView().showShortToast(R.string.otp_sent_successfully);
                getView().onOtpSent();
            }

            @Override
            public void onComplete(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

    public void signIn(String email, String password) {
        // login
        final AuthApi authApi;
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("email", email);
        parameter.put("password", password);
        // authMode is fixed to EMAIL for every request from this presenter.
        parameter.put("authMode", "EMAIL");

        // The password stays in prefs only until a callback runs, since onError, onSuccess and
        // onComplete each set it back to null.
        prefs.setEmailId(email);
        prefs.setPassword(password);

        // create backend service object
        authApi = ApiClient.getInstance().createService(AuthApi.class);

        // calling login api
        String subdomain = prefs.getSessionId();
        ApiClient.enqueueWithResponseCallback(authApi.login(subdomain, parameter), new PaymentCallback() {
            @Override
            public void onError(Throwable throwable) {
                prefs.setPassword(null);
                getView().showError(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                // on successful login, clearing the cached password
                prefs.setPassword(null);
                prefs.setEmailId(email);

                // objectMapper converts the response payload into AddPasswordResult, which then
                // goes to onLoginSuccess with true.
                AddPasswordResult addPasswordResult = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);

                onLoginSuccess(addPasswordResult, true);
            }

            @Override
            public void onComplete(Response<SPResult> response) {
                handleLoginError(response);
                prefs.setPassword(null);
            }
        });
    }
}
