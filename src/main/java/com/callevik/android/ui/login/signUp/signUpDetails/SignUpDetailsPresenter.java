/*
 * Sends the sign-up form's name, email and phone as a string map to the account-creation endpoint
 * and routes the outcome back to the view. The base presenter supplies prefs, getView and
 * handleLoginError.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.PaymentCallback;
import app.signup.SignUpView;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import java.util.HashMap;

import retrofit2.Response;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class SignUpDetailsPresenter<V extends SignUpView> extends LoginBasePresenter<V> {

    /**
     * All three dependencies go straight to LoginBasePresenter. This class keeps no state of its
     * own.
     */
    public SignUpDetailsPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    void submitDetails(final String name, final String email, final String phone) {
        // The keys name, email and phone are the field names the request map carries. Null
        // arguments are stored as null values.
        HashMap<String, String> signUpDetails = new HashMap<>();
        signUpDetails.put("name", name);
        signUpDetails.put("email", email);
        signUpDetails.put("phone", phone);
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);
        authApi.createAccount(signUpDetails);
        // Errors go to the view, success stores the email and calls onOtpSent, and onComplete
        // passes the response to handleLoginError.
        ApiClient.enqueueWithResponseCallback(authApi.createAccount(signUpDetails), new PaymentCallback() {
            @Override
            public void onError(Throwable throwable) {
                ((SignUpView) getView()).showError(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> result) {
                // The email is saved to prefs before onOtpSent runs, so it is already stored when
                // the view reacts to the OTP step.
                prefs.setEmailId(email);
                ((SignUpView) getView()).onOtpSent();
            }

            @Override
            public void onComplete(Response<SPResult> result) {
                handleLoginError(result);
            }
        });
    }

}
