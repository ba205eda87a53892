package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.PaymentCallback;
import app.api.VoidResponseCallback;
import schedulers.SchedulerProvider;
import validation.ValidationUtils;
import views.OtpView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Response;

/**
 * Presenter for the mobile-number OTP screen: checks the OTP typed for a password reset, a sign-up
 * or a form field, or logs in with it.
 */
public class EnterMobileNumberOTPPresenter<V extends OtpView> extends LoginBasePresenter<V> {

    public EnterMobileNumberOTPPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    /**
     * Checks the OTP on the login endpoint (forgot password) or the sign-up endpoint. A right OTP
     * stores the session id sent back and goes on through onOtpVerified.
     */
    public void submitOtp(boolean isFromForgetPassword, boolean isSignUpForm, String phone, String otp) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("otp", otp);

        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        ApiClient.enqueueVoid(isFromForgetPassword ? authApi.checkLoginOtp(prefs.getSessionId(), map)
                : isSignUpForm ? authApi.checkSignupOtp(prefs.getSessionId(), map) : null, new VoidResponseCallback() {
            @Override
            public void onSuccess(Response<Void> response) {
                getView().onOtpVerified();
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
                handleOtpVerifyError(response);
            }
        });
    }

    /**
     * Verifies the OTP sent to a phone number typed in a form field, on the public endpoint for a
     * public form.
     */
    public void submitFormFieldOtp(UUID groupId, UUID formId, String formFieldKey, String phone, String otp, boolean isPublicForm) {
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        ApiClient.enqueueWithResponseCallback(isPublicForm
                        ? authApi.submitPublicFormOtp(prefs.getSessionId(), groupId, formId, phone, formFieldKey, otp)
                        : authApi.submitFormOtp(prefs.getSessionId(), groupId, formId, phone, formFieldKey, otp),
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

    /**
     * Logs in with the phone number and the OTP sent to it.
     */
    public void submitRegistrationOtp(String phone, String otp) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("otp", otp);

        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        ApiClient.enqueueWithResponseCallback(authApi.login(prefs.getSessionId(), map), new PaymentCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                prefs.setMobileNo(phone);
                AddPasswordResult passwordResult = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);
                onLoginSuccess(passwordResult, true);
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
