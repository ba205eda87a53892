/*
 * Sends a phone-and-password login request and routes the outcome back to the view. loginWithPhone
 * builds the request body and enqueues it through ApiClient. Its callback sends errors to the
 * view's showError. On success it stores the phone and converts the body into an AddPasswordResult
 * for onLoginSuccess, and completed responses go to handleLoginError; both of those methods, along
 * with prefs and objectMapper, come from LoginBasePresenter.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.PaymentCallback;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Response;

import schedulers.SchedulerProvider;

import views.PhonePasswordLoginView;

public class PhonePasswordLoginPresenter<V extends PhonePasswordLoginView> extends LoginBasePresenter<V> {

    /**
     * All dependencies are passed straight to the base presenter, which holds them.
     */
    @Inject
    public PhonePasswordLoginPresenter(ToastPresenterView basePresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(basePresenterView, schedulerProvider, compositeDisposable);
    }

    public void loginWithPhone(final String phone, final String password) {
        // The body holds exactly "phone" and "password", posted to the URL from
        // prefs.getSessionId().
        HashMap params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);
        ApiClient.enqueueWithResponseCallback(authApi.login(prefs.getSessionId(), params), new PaymentCallback() {
            @Override
            public void onError(Throwable error) {
                PhonePasswordLoginPresenter.this.getView().showError(error);
            }

            @Override
            public void onSuccess(Response<SPResult> resultResponse) {
                // The phone is saved before onLoginSuccess runs, so it is already in prefs by
                // then.
                prefs.setLoggedInUserPhone(phone);
                // Jackson's convertValue re-maps the untyped response payload into an
                // AddPasswordResult, and the boolean passed with it goes on to onLoginSuccess.
                AddPasswordResult addPasswordResult = objectMapper.convertValue(resultResponse.body().getResponse(), AddPasswordResult.class);
                onLoginSuccess(addPasswordResult, true);
            }

            @Override
            public void onComplete(Response<SPResult> response) {
                handleLoginError(response);
            }


        });
    }
}
