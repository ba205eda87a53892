package com.callevik.android.ui.profile;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.ArrayList;
import java.util.UUID;

import app.api.ApiClient;
import app.api.InviteApi;
import app.api.SocialCallback;
import app.callbacks.UserProfileView;
import app.navigation.MasterPreferences;
import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * The logged-in user's own profile in a company: fetches their company profile from the server,
 * stores it, and hands the view the roles the company gave them and the company's profile schema
 * (the additional details form).
 */
public class ProfilePresenter<V extends UserProfileView> extends BasePresenter<V> {

    /** The session; set by ProfilePresenterInjections. */
    public MasterPreferences helper;

    public ProfilePresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void loadProfile(final UUID companyId) {
        MasterPreferences preferences = helper != null ? helper : session;
        ApiClient.enqueueWithResultCallback(ApiClient.getInstance().createService(InviteApi.class)
                .getUserProfile(preferences.getLoggedInUserId()), null, new SocialCallback() {
            @Override
            public void onComplete(SPResult result) {
                if (!isViewAttached()) {
                    return;
                }
                if (result == null || result.getResponse() == null) {
                    getView().showEmpty();
                    getView().hideLoading();
                    return;
                }
                ModelCompanyUserProfile profile = objectMapper.convertValue(result.getResponse(), ModelCompanyUserProfile.class);
                try {
                    AppComponent.Companion.getInstance().getCompanyUserProfileDao().getDao().createOrUpdate(profile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<String> roles = profile.getCompanyDefinedRoles() != null ? profile.getCompanyDefinedRoles() : new ArrayList<String>();
                getView().showItems(roles, true);
                ModelUserProfileSchema schema = AppComponent.Companion.getInstance().getUserProfileDao().findByCompanyId(companyId);
                getView().showProfile(schema);
                getView().hideLoading();
            }

            @Override
            public void onSuccess(SPResult result) {
                if (isViewAttached()) {
                    getView().showEmpty();
                    getView().hideLoading();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showError(throwable);
                    getView().hideLoading();
                }
            }
        });
    }
}
