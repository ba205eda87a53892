package com.callevik.android.ui.profile;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.UUID;

import app.api.ApiClient;
import app.api.InviteApi;
import app.api.SocialCallback;
import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Another user's profile: the stored contact at once, then the company profile from the server.
 */
public class UserProfilePresenter<V extends UserProfileView> extends BasePresenter<V> {

    public UserProfilePresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void loadProfile(UUID userId) {
        try {
            ModelContact contact = AppComponent.Companion.getInstance().getContactDao().findByUserId(userId);
            if (contact != null) {
                getView().showContact(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getView().showProgressBar();
        ApiClient.enqueueWithResultCallback(ApiClient.getInstance().createService(InviteApi.class).getUserProfile(userId), null, new SocialCallback() {
            @Override
            public void onComplete(SPResult result) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideProgressBar();
                if (result != null && result.getResponse() != null) {
                    getView().showProfile(objectMapper.convertValue(result.getResponse(), ModelCompanyUserProfile.class));
                }
            }

            @Override
            public void onSuccess(SPResult result) {
                if (isViewAttached()) {
                    getView().hideProgressBar();
                    getView().showMessage(result != null ? result.getMessage() : null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    getView().hideProgressBar();
                    getView().showMessage(throwable.getMessage());
                }
            }
        });
    }
}
