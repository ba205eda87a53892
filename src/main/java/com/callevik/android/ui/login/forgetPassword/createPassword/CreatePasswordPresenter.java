/*
 * Sends a new password to the authentication API and, on success, turns the reply into an
 * AddPasswordResult and hands it to the shared login-success handling of LoginBasePresenter. Each
 * public method builds a one-entry map keyed "password", pairs it with the session id read from
 * prefs, and enqueues the call through ApiClient. The PaymentCallback sends errors to the view,
 * success to onLoginSuccess and completion to handleLoginError. addPassword passes true as the
 * second onLoginSuccess argument, while both reset methods pass false and also store the email.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.PaymentCallback;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.policeERP.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import password.CreatePasswordView;

import retrofit2.Response;

import schedulers.SchedulerProvider;

public class CreatePasswordPresenter<V extends CreatePasswordView> extends LoginBasePresenter<V> {
    public CreatePasswordPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }

    /**
     * Goes through AuthApi.login, not submitPassword, with only the password in the body. The
     * session id read from prefs at call time is the only other input.
     */
    public void addPassword(String password) {
        HashMap<String, Object> options = new HashMap<>();
        options.put("password", password);

        ApiClient.enqueueWithResponseCallback(ApiClient.getInstance().createService(AuthApi.class)
                .login(prefs.getSessionId(), options), new PaymentCallback() {

            @Override
            public void onError(Throwable e) {
                getView().showError(e);
            }

            @Override
            public void onSuccess(Response<SPResult> res) {
                // objectMapper.convertValue maps the untyped response payload onto
                // AddPasswordResult and throws IllegalArgumentException if the payload cannot be
                // mapped.
                AddPasswordResult addPasswordResult = objectMapper.convertValue(res.body().getResponse(), AddPasswordResult.class);

                onLoginSuccess(addPasswordResult, true);
            }

            @Override
            public void onComplete(Response<SPResult> res) {
                handleLoginError(res);
            }
        });
    }

    /**
     * The email argument is never sent to the server. It is written to prefs only after a
     * successful reply, and the toast appears before login-success handling begins.
     */
    public void resetPassword(String password, String email) {
        AuthApi api = ApiClient.getInstance().createService(AuthApi.class);
        HashMap<String, Object> options = new HashMap<>();
        options.put("password", password);

        ApiClient.enqueueWithResponseCallback(api.submitPassword(prefs.getSessionId(), options),
                new PaymentCallback() {
                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e);
                    }

                    @Override
                    public void onSuccess(Response<SPResult> res) {
                        getView().showShortToast(R.string.password_reset_successfully);
                        prefs.setEmailId(email);
                        AddPasswordResult addPasswordResult = objectMapper.convertValue(res.body().getResponse(), AddPasswordResult.class);

                        onLoginSuccess(addPasswordResult, false);
                    }

                    @Override
                    public void onComplete(Response<SPResult> res) {
                        handleLoginError(res);
                    }
                });
    }

    /**
     * Runs the same request and the same three callbacks as resetPassword, including the false
     * flag passed to onLoginSuccess, so callers get identical behaviour from either method.
     */
    public void resetPasswordAndSave(String password, String email) {
        AuthApi api = ApiClient.getInstance().createService(AuthApi.class);
        HashMap<String, Object> options = new HashMap<>();
        options.put("password", password);

        ApiClient.enqueueWithResponseCallback(api.submitPassword(prefs.getSessionId(), options),
                new PaymentCallback() {
                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e);
                    }

                    @Override
                    public void onSuccess(Response<SPResult> res) {
                        getView().showShortToast(R.string.password_reset_successfully);
                        prefs.setEmailId(email);
                        AddPasswordResult addPasswordResult = objectMapper.convertValue(res.body().getResponse(), AddPasswordResult.class);

                        onLoginSuccess(addPasswordResult, false);
                    }

                    @Override
                    public void onComplete(Response<SPResult> res) {
                        handleLoginError(res);
                    }
                });
    }

}
