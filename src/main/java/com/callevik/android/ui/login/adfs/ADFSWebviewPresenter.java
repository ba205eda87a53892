/*
 * Completes an SSO login from the token read out of the web page. loginWithToken stores the token
 * as the active user token, then queues a getUsers request through FormApi. When the body is
 * non-null, it is converted into a ModelUser, packed with the token into an AddPasswordResult and
 * passed to LoginBasePresenter's onLoginSuccess with true.
 */
package com.callevik.android.ui.login.adfs;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelUser;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import app.api.ApiClient;
import app.api.FormApi;
import app.api.PaymentCallback;
import retrofit2.Response;
import schedulers.SchedulerProvider;
import validation.ValidationUtils;

public class ADFSWebviewPresenter<V> extends LoginBasePresenter {

    public ADFSWebviewPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void loginWithToken(String token) {
        // The token is saved before the request is queued, and it stays saved whether or not the
        // request succeeds.
        prefs.setActiveUserToken(token);
        ApiClient.enqueueWithResponseCallback(
                ApiClient.getInstance().createService(FormApi.class).getUsers(), new PaymentCallback() {

                    @Override
                    public void onError(Throwable error) {
                        ApiClient.showNetworkError(error);
                    }

                    @Override
                    public void onSuccess(Response<SPResult> response) {

                        // A null body ends here without onLoginSuccess being called.
                        if (ValidationUtils.isNotNull(response.body())) {
                            // objectMapper converts the body's response field into ModelUser.
                            ModelUser modelUser = objectMapper.convertValue(response.body().getResponse(), ModelUser.class);

                            AddPasswordResult addPasswordResult = new AddPasswordResult();
                            addPasswordResult.setModelUser(modelUser);
                            // The same token that was passed in travels with the user, so later
                            // steps receive both.
                            addPasswordResult.setToken(token);

                            onLoginSuccess(addPasswordResult, true);
                        }
                    }

                    @Override
                    public void onComplete(Response<SPResult> response) {
                        // Every completed response is handed to ApiClient.showError together with
                        // the shared Retrofit instance.
                        ApiClient.showError(response, ApiClient.getInstance().getRetrofit(), null);

                    }
                }
        );
    }

}
