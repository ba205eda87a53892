package com.callevik.android.ui.base;

import app.navigation.MasterPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Base of the MVP presenters: holds the view the presenter was created for, the schedulers its
 * work runs on and the disposables that end with the screen. PresenterInjector fills the
 * repository, objectMapper and session fields.
 */
public class BasePresenter<V> {

    private final ToastPresenterView view;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;

    public AppComponent repository;
    public ObjectMapper objectMapper;
    public MasterPreferences session;

    public BasePresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public SchedulerProvider getScheduler() {
        return schedulerProvider;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public CompositeDisposable getDisposables() {
        return compositeDisposable;
    }

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public void setSession(MasterPreferences session) {
        this.session = session;
    }

    /**
     * Disposes the work still running for this presenter.
     */
    public void onDestroy() {
        compositeDisposable.dispose();
    }
}
