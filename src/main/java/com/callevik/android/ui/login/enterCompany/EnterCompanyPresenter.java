/*
 * Fetches the company configuration for a domain. It builds the API call, runs it synchronously on
 * the io scheduler and converts the response payload into a ModelCompanyConfig. On the UI thread
 * it stores the config, company id and from-enter-company flag, then calls
 * onCompanyConfigReceived. Any failure reaches showError.
 */
package com.callevik.android.ui.login.enterCompany;

import app.api.ApiClient;
import app.api.AuthApi;

import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.policeERP.R;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;

import io.reactivex.Observable;

import schedulers.SchedulerProvider;

import validation.ValidationUtils;

public class EnterCompanyPresenter<V extends EnterCompanyView> extends LoginBasePresenter<V> {

    public EnterCompanyPresenter(ToastPresenterView basePresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(basePresenterView, schedulerProvider, compositeDisposable);
    }

    public void fetchCompanyConfig(String domain) {
        AuthApi api = ApiClient.getInstance().createService(AuthApi.class);
        // The call object is created on the caller's thread, while its execution in map runs on
        // the io scheduler chosen by subscribeOn.
        Observable.just(api.getCompanyConfig(domain))
                .map(call -> {
                    try {
                        return ApiClient.executeSync(call).body();
                    } catch (SPApiException error) {
                        String errorString = error.getMessage();
                        if (ValidationUtils.isNullOrEmpty(errorString)) {
                            throw new IOException(getView().getString(R.string.some_error_occured_please_try_later));
                        }
                        throw new IOException(errorString);
                    }
                })
                .map(s -> objectMapper.convertValue(s.getResponse(), ModelCompanyConfig.class))
                .subscribeOn(getScheduler().ioThread())
                .observeOn(getScheduler().uiThread())
                .subscribe(modelCompanyConfig -> {
                            // Stored before the view is notified, so screens opened from
                            // onCompanyConfigReceived find the config and company id already
                            // saved.
                            prefs.setModelCompanyConfig(modelCompanyConfig);
                            prefs.setCompanyId(String.valueOf(modelCompanyConfig.getCompanyId()));
                            prefs.setFromEnterCompany(true);
                            // The view may be gone when the result arrives; the values are still
                            // saved but no navigation happens.
                            if (getView() != null) {
                                getView().onCompanyConfigReceived(modelCompanyConfig);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            if (getView() != null) {
                                getView().showError(throwable);
                            }
                        }
                );
    }
}
