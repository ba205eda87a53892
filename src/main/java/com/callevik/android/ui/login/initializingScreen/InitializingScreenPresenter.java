package com.callevik.android.ui.login.initializingScreen;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import app.login.initializing.InitializingScreenView;
import contacts.ContactFetchTask;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Sets up the session of the user who just logged in and runs the first data sync, then tells the
 * view to go on (showContent) or, when that failed, to log in again (showGenericError).
 */
public class InitializingScreenPresenter<V extends InitializingScreenView> extends LoginBasePresenter<V> {

    public InitializingScreenPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void initialize(AddPasswordResult loginProcessData) {
        ContactFetchTask task = new ContactFetchTask(getView().getContext(), loginProcessData, prefs);
        getCompositeDisposable().add(task.buildObservable()
                .subscribe(complete -> {
                    if (isViewAttached()) {
                        if (complete != null && complete) {
                            getView().showContent();
                        } else {
                            getView().showGenericError();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getView().showGenericError();
                    }
                }));
    }
}
