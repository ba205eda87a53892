/*
 * Asks the authentication API to send a one-time code to an email address and reports the outcome
 * to the view. sendOtp wraps the email in a one-entry map keyed "email" and enqueues
 * AuthApi.getOtp through ApiClient. Errors go to showError, success shows a toast and then calls
 * onOtpSent, and completion goes through LoginBasePresenter.handleLoginError.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.PaymentCallback;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.policeERP.R;

import login.email.EnterEmailMvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import retrofit2.Response;

import schedulers.SchedulerProvider;

public class EnterEmailPresenter<V extends EnterEmailMvpView> extends LoginBasePresenter<V> {
    public EnterEmailPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }

    /**
     * Unlike the password calls, no session id is sent. The email is the only input and is used as
     * given, so callers trim it first, as EnterEmailFragment does.
     */
    public void sendOtp(String email) {
        AuthApi api = ApiClient.getInstance().createService(AuthApi.class);
        HashMap<String, Object> options = new HashMap<>();
        options.put("email", email);

        ApiClient.enqueueWithResponseCallback(api.getOtp(options),
                new PaymentCallback() {
                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e);
                    }

                    @Override
                    public void onSuccess(Response<SPResult> res) {
                        // The toast is shown first, then onOtpSent, which in
                        // EnterEmailFragment opens the OTP step.
                        getView().showShortToast(R.string.otp_sent_successfully);
                        getView().onOtpSent();
                    }

                    @Override
                    public void onComplete(Response<SPResult> res) {
                        handleLoginError(res);
                    }
                });
    }

}
