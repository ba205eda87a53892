package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.PaymentCallback;
import app.api.VoidResponseCallback;
import app.login.otp.EnterEmailOtpMvpView;
import schedulers.SchedulerProvider;
import validation.ValidationUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Response;

/**
 * Presenter for the email OTP screen. Each request creates its own AuthApi service and passes the
 * base URL read from prefs at that moment, so a changed base URL applies from the next call on.
 */
public class EnterEmailOTPPresenter<V extends EnterEmailOtpMvpView> extends LoginBasePresenter<V> {

    public EnterEmailOTPPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    /**
     * Submits the OTP entered for the given email and continues the login with the returned result.
     * @param otpSentOn Email the OTP was sent to
     * @param otp The OTP code entered by user
     */
    public void sendOtpRequest(String otpSentOn, String otp) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", otpSentOn);
        map.put("otp", otp);

        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        ApiClient.enqueueWithResponseCallback(authApi.login(prefs.getSessionId(), map), new PaymentCallback() {
            @Override
            public void onSuccess(Response<SPResult> callResponse) {
                // The email is stored before onLoginSuccess runs, so it is already in prefs while
                // the login continues.
                prefs.setEmailId(otpSentOn);
                // The generic SPResult payload is mapped onto AddPasswordResult before it is
                // passed on.
                AddPasswordResult passwordResult = objectMapper.convertValue(callResponse.body().getResponse(), AddPasswordResult.class);
                onLoginSuccess(passwordResult, true);
            }

            @Override
            public void onError(Throwable error) {
                getView().showError(error);
            }

            @Override
            public void onComplete(Response<SPResult> response) {
                // Status handling for this response is left to the shared handleLoginError of the
                // base presenter.
                handleLoginError(response);
            }
        });
    }

    /**
     * Posts the email and OTP to the login or the signup endpoint and stores
     * the login session id returned in the response headers.
     * @param isLogin Whether the login endpoint is used
     * @param isSignup Whether the signup endpoint is used
     * @param otpSentOn Email the OTP was sent to
     * @param otp The OTP code
     */
    public void submitOtp(boolean isLogin, boolean isSignup, String otpSentOn, String otp) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", otpSentOn);
        map.put("otp", otp);

        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        // isLogin is checked first, so when both flags are true the login OTP endpoint is used.
        ApiClient.enqueueVoid(isLogin ? authApi.checkLoginOtp(prefs.getSessionId(), map)
                : isSignup ? authApi.checkSignupOtp(prefs.getSessionId(), map) : null, new VoidResponseCallback() {
            @Override
            public void onSuccess(Response<Void> response) {
                getView().onOtpVerified();
                // The session id header is stored only when present; a response without it leaves
                // the stored session id as it was.
                String sessionId = response.headers().get("x-callevik-login-session-id");
                if (ValidationUtils.isNotNull(sessionId)) {
                    prefs.setSessionId(sessionId);
                }
            }

            @Override
            public void onError(Throwable error) {
                getView().showError(error);
            }

            @Override
            public void onComplete(Response<Void> response) {
                // OTP check responses go to handleOtpVerifyError, while the other two requests
                // here use handleLoginError.
                handleOtpVerifyError(response);
            }
        });
    }

    /**
     * Submits the OTP for a form; the public endpoint is used for a public form.
     * @param groupId The group ID
     * @param formId The form ID
     * @param formFieldKey Key of the form field holding the email
     * @param email Email the OTP was sent to
     * @param otp The OTP code entered by user
     * @param isPublicForm Whether the form is public
     */
    public void verifyOtpRequest(UUID groupId, UUID formId, String formFieldKey,
                                 String email, String otp, boolean isPublicForm) {
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        // Both endpoints take the same arguments in the same order: the email before the form
        // field key, then the OTP.
        ApiClient.enqueueWithResponseCallback(isPublicForm
                ? authApi.submitPublicEmailFormOtp(prefs.getSessionId(), groupId, formId, email, formFieldKey, otp)
                : authApi.submitEmailFormOtp(prefs.getSessionId(), groupId, formId, email, formFieldKey, otp),
                new PaymentCallback() {

            @Override
            public void onSuccess(Response<SPResult> response) {
                getView().onOtpVerified();
            }

            @Override
            public void onError(Throwable error) {
                getView().showError(error);
            }

            @Override
            public void onComplete(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }
}
