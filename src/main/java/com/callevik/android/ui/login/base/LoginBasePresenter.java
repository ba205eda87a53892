/*
 * Drives the login flow for a LoginView. It sends the phone login, OTP request and OTP resend
 * calls through ApiClient and passes each call's onComplete response to handleLoginError, which
 * turns status codes into view actions. After a successful login it stores the token, wipes local
 * data when the user or company changed, and then either fetches the user's only group or reports
 * the result directly. objectMapper and prefs are public fields that this class never assigns, so
 * they must be set before any method that reads them runs.
 */
package com.callevik.android.ui.login.base;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.GroupApi;
import app.api.PaymentCallback;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelUser;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.policeERP.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.UUID;

import login.view.LoginView;

import app.navigation.MasterPreferences;

import retrofit2.Call;
import retrofit2.Response;

import schedulers.SchedulerProvider;

import validation.ValidationUtils;

public class LoginBasePresenter<V extends LoginView> extends BasePresenter<V> {

    public ObjectMapper objectMapper;
    public MasterPreferences prefs;

    public LoginBasePresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Wipes fingerprint data and drops all local tables when the company base URL differs from the
     * last one, or, with the same URL, when the received user id differs from the last logged-in
     * id. Nothing happens unless the last id, the company config, its base URL and the last base
     * URL are all valid. When they are, the login timestamp is saved and the welcome guide is
     * turned off even if no wipe follows.
     */
    private void clearSessionIfUserChanged(ModelUser receivedUser) {
        if (ValidationUtils.isValid(prefs.getLastLoggedInId()) &&
                ValidationUtils.isValid(prefs.getModelCompanyConfig()) && ValidationUtils.isValid(prefs.getModelCompanyConfig().getBaseUrl()) &&
                ValidationUtils.isValid(prefs.getLastCompanyBaseUrl())) {
            ApplicationFile.getInstance().getSession().saveLoggedInTimestamp();
            prefs.setWelcomeScreenGuide(false);
            // For example, a last URL A with a current URL B drops the tables whatever the user
            // is, while URL A both times with user ids u1 then u2 also drops them.
            if (!prefs.getModelCompanyConfig().getBaseUrl().equals(prefs.getLastCompanyBaseUrl())) {
                MasterPreferences.clearFingerprintData();
                SPOrmliteHelper.getInstance().dropAllTables();
            } else {
                if (!receivedUser.getUserId().equals(prefs.getLastLoggedInId())) {
                    MasterPreferences.clearFingerprintData();
                    SPOrmliteHelper.getInstance().dropAllTables();
                }
            }
        }
    }

    final void notifyLoginResult(AddPasswordResult addPasswordResult, boolean isInvite) {
        // Does nothing once the view is detached. An invite login goes to onAddPasswordSuccess and
        // any other login goes to onPasswordAdded.
        if (isViewAttached()) {
            if (isInvite)
                getView().onAddPasswordSuccess(addPasswordResult);
            else
                getView().onPasswordAdded(addPasswordResult);
        }
    }

    private void saveSessionHeader(Response<SPResult> response) {
        // A missing or invalid header stores an empty session id, so an id from an earlier
        // response is not carried over.
        String sessionId = response.headers().get("x-callevik-login-session-id");
        if (ValidationUtils.isValid(sessionId)) {
            prefs.setSessionId(sessionId);
        } else {
            prefs.setSessionId("");
        }

    }

    /**
     * Sends the phone, password, session email and OTP to the registration endpoint. On success
     * the phone is stored, and a valid body is mapped to AddPasswordResult for the view; a body
     * that fails the check leads to no view call from onSuccess.
     */
    public void loginWithPhone(final String phone, String password, String otp) {
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("phone", phone);
        userInfo.put("password", password);
        userInfo.put("email", ApplicationFile.getInstance().getSession().getEmailId());
        userInfo.put("otp", otp);
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);
        Call<SPResult> call = authApi.completeRegistration(userInfo);

        ApiClient.enqueueWithResponseCallback(call, new PaymentCallback() {
            @Override
            public void onError(Throwable t) {
                getView().showError(t);
            }

            @Override
            public void onSuccess(Response<SPResult> result) {
                prefs.setMobileNo(phone);
                if (ValidationUtils.isValid(result.body())) {
                    AddPasswordResult addPasswordResult = objectMapper.convertValue(result.body().getResponse(), AddPasswordResult.class);
                    getView().onAddPasswordSuccess(addPasswordResult);
                }
            }

            @Override
            public void onComplete(Response<SPResult> result) {
                handleLoginError(result);
            }
        });
    }

    /**
     * Starts one group request per group of the user, each with its own GroupFetchCallback.
     * onLoginSuccess calls this only when the user has exactly one group, so a single save task
     * reports the login result.
     */
    public void fetchGroupDetails(final AddPasswordResult addPasswordResult, boolean isInvite) {
        for (ModelGroup modelGroup : addPasswordResult.getModelUser().getGroups()) {
            ApiClient.enqueueWithLoginLog(ApiClient.getInstance().createService(GroupApi.class).getGroup(modelGroup.getGroupId()), new GroupFetchCallback(this, modelGroup, addPasswordResult, isInvite));
        }
    }


    /**
     * Requests an OTP for the phone number; on success the view shows a toast and is told the OTP
     * was sent.
     */
    public void requestOtp(String phoneNo) {
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("phone", phoneNo);
        Call<SPResult> call = authApi.getOtp(userInfo);

        ApiClient.enqueueWithResponseCallback(call, new PaymentCallback() {
            @Override
            public void onError(Throwable t) {
                getView().showError(t);
            }

            @Override
            public void onSuccess(Response<SPResult> result) {
                getView().showShortToast(R.string.otp_sent_successfully);
                getView().onOtpSent();
            }

            @Override
            public void onComplete(Response<SPResult> result) {
                handleLoginError(result);
            }
        });
    }


    public void handleLoginError(Response<SPResult> response) {
        // All handling is skipped once the view is detached, so responses that arrive later do not
        // reach the UI.
        if (isViewAttached()) {
            // A 206 reply first saves the session id header, then the body status picks the next
            // step. For example, 1601 asks for a phone OTP and 1603 asks for an email OTP; an
            // unknown status or an invalid body shows the generic error.
            if (response.code() == 206) {
                saveSessionHeader(response);
                if (ValidationUtils.isValid(response.body())) {
                    int status = response.body().getStatus();
                    switch (status) {
                        case 1600:
                            getView().showRetry();
                            break;
                        case 1601:
                            getView().onPhoneOtpRequired();
                            break;
                        case 1602:
                            getView().clearInputs();
                            break;
                        case 1603:
                            getView().onEmailOtpRequired();
                            break;
                        case 1112:
                            getView().hideLoading();
                            break;
                        default:
                            getView().showFieldError(getView().getContext().getString(R.string.some_error_occured_please_try_later));
                            break;
                    }
                } else
                    getView().showFieldError(getView().getContext().getString(R.string.some_error_occured_please_try_later));
            } else if (response.code() == 422) {
                // errorCode must be non-null, and an empty string means no usable message. Code
                // 1006 goes to showInfo instead of a field error.
                String attempt = response.headers().get("x-callevik-count");
                String errorCode = ApiClient.getErrorMessage(response, ApiClient.getInstance().getRetrofit(), null);
                if (errorCode.equals("1006")) {
                    getView().showInfo(errorCode);
                } else {
                    if (errorCode.equals(""))
                        getView().showFieldError(getView().getContext().getString(R.string.some_error_occured_please_try_later));
                    else {
                        if (ValidationUtils.isValid(attempt)) {
                            // If the company config or its auth config fails the check, this
                            // branch shows nothing.
                            if (ValidationUtils.isValid(prefs.getModelCompanyConfig())) {
                                ModelCompanyConfig modelCompanyConfig = prefs.getModelCompanyConfig();
                                if (ValidationUtils.isValid(modelCompanyConfig.getCompanyAuthConfig())) {
                                    CompanyAuthConfig companyAuthConfig = modelCompanyConfig.getCompanyAuthConfig();
                                    if (ValidationUtils.isValid(companyAuthConfig.getMaxInvalidLoginAttemptLimit())) {
                                        // Warn when only one attempt is left before the limit.
                                        Integer count = companyAuthConfig.getMaxInvalidLoginAttemptLimit() - 1;
                                        if (Integer.valueOf(Integer.parseInt(attempt)).equals(count)) {
                                            getView().showLastAttemptWarning();
                                        } else {
                                            getView().showFieldError(errorCode);
                                        }
                                    } else {
                                        getView().showFieldError(errorCode);
                                    }
                                }
                            }
                        } else {
                            getView().showFieldError(errorCode);
                        }
                    }
                }
            } else if (response.code() == 423) {
                getView().navigateToHome();
            } else if (response.code() == 500) {
                getView().showFieldError(getView().getContext().getString(R.string.some_error_occured_please_try_later));
            } else if (response.code() == 440) {
                getView().showSessionExpired();
            } else if (response.code() == 429) {
                getView().showFieldError(getView().getContext().getString(R.string.sorry_otp_limit_is_reached_please_try_again_after_10_minutes));
            } else {
                String errorCode = ApiClient.getErrorMessage(response, ApiClient.getInstance().getRetrofit(), null);
                if (errorCode.equals(""))
                    getView().showFieldError(getView().getContext().getString(R.string.some_error_occured_please_try_later));
                else {
                    getView().showFieldError(errorCode);
                }
            }
        }
    }


    /**
     * Uses the same code mapping as handleLoginError, but for OTP checks with no body: 422 always
     * means a wrong OTP. There is no view-attached check here, so the view must still be attached
     * when this is called.
     */
    public void handleOtpVerifyError(Response<Void> response) {
        if (response.code() == 422) {
            getView().showFieldError(getView().getContext().getString(R.string.invalid_otp_entered_please_enter_the_correct_otp_sent_to_your_mobile_phone_email));
        } else if (response.code() == 423) {
            getView().navigateToHome();
        } else if (response.code() == 500) {
            getView().showFieldError(getView().getContext().getString(R.string.some_error_occured_please_try_later));
        } else if (response.code() == 440) {
            getView().showSessionExpired();
        } else if (response.code() == 429) {
            getView().showFieldError(getView().getContext().getString(R.string.sorry_otp_limit_is_reached_please_try_again_after_10_minutes));
        } else {
            getView().showFieldError(getView().getContext().getString(R.string.some_error_occured_please_try_later));
        }
    }

    /**
     * Picks the endpoint from the flags. Form answers use the public or private form email
     * endpoint with the stored session id and the form and answer ids. Otherwise a signup sends
     * the email with the session id, and any other case requests a plain OTP.
     */
    public void resendEmailOtp(final boolean isSignup, boolean isFormAnswer, boolean isPublicForm, UUID formId, UUID answerId, String formPurpose, String email) {
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);
        Call<SPResult> call = null;
        if (isFormAnswer) {
            if (isPublicForm)
                call = authApi.getPublicFormAnswerEmail(prefs.getSessionId(), formId, answerId, email, formPurpose);
            else
                call = authApi.getFormAnswerEmail(prefs.getSessionId(), formId, answerId, email, formPurpose);
        } else {
            HashMap<String, Object> emailAddress = new HashMap<>();
            emailAddress.put("email", email);

            if (isSignup)
                call = authApi.getSignupOtpForm(prefs.getSessionId(), emailAddress);
            else
                call = authApi.getOtp(emailAddress);
        }

        ApiClient.enqueueWithResponseCallback(call, new PaymentCallback() {
            @Override
            public void onError(Throwable t) {
                getView().showError(t);
            }

            @Override
            public void onSuccess(Response<SPResult> result) {
                // Unlike resendPhoneOtp, a form answer resend here gets the short toast unless it
                // is also a signup.
                if (isSignup)
                    getView().showLongMessage(R.string.otp_resent_successfully);
                else
                    getView().showShortToast(R.string.otp_resent_successfully);
            }

            @Override
            public void onComplete(Response<SPResult> result) {
                handleLoginError(result);
            }
        });
    }

    /**
     * Mirrors resendEmailOtp for a phone number, choosing the form, signup or plain OTP endpoint
     * from the same flags and the stored session id.
     */
    public void resendPhoneOtp(final boolean isSignup, boolean isFormAnswer, boolean isPublicForm, UUID formId, UUID answerId, String formPurpose, final String phone) {
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);
        Call<SPResult> call = null;
        if (isFormAnswer) {
            if (isPublicForm)
                call = authApi.getPublicFormOtp(prefs.getSessionId(), formId, answerId, phone, formPurpose);
            else
                call = authApi.getFormOtp(prefs.getSessionId(), formId, answerId, phone, formPurpose);
        } else {
            HashMap<String, Object> phoneMap = new HashMap<>();
            phoneMap.put("phone", phone);
            if (isSignup)
                call = authApi.getSignupOtpForm(prefs.getSessionId(), phoneMap);
            else
                call = authApi.getOtp(phoneMap);
        }

        ApiClient.enqueueWithResponseCallback(call, new PaymentCallback() {
            @Override
            public void onError(Throwable t) {
                getView().showError(t);
            }

            @Override
            public void onSuccess(Response<SPResult> result) {
                // Signups and form answers get the longer message; any other resend gets a short
                // toast.
                if (isSignup || isFormAnswer)
                    getView().showLongMessage(R.string.otp_resent_successfully);
                else
                    getView().showShortToast(R.string.otp_resent_successfully);
            }

            @Override
            public void onComplete(Response<SPResult> result) {
                handleLoginError(result);
            }
        });
    }


    /**
     * Stores the token first, then runs the user-change check, which may drop local tables before
     * any group is saved.
     */
    public void onLoginSuccess(AddPasswordResult addPasswordResult, boolean isInvite) {

        prefs.setActiveUserToken(addPasswordResult.getToken());

        ModelUser newUser = addPasswordResult.getModelUser();

        clearSessionIfUserChanged(newUser);

        // Only a user with exactly one group waits for the group fetch, whose save task reports
        // the result. With zero groups, several groups or an invalid group list, the result is
        // reported at once.
        if (ValidationUtils.isValid(newUser.getGroups()) && newUser.getGroups().size() == 1) {

            fetchGroupDetails(addPasswordResult, isInvite);
        } else {
            notifyLoginResult(addPasswordResult, isInvite);
        }
    }

}
