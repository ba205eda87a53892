package com.callevik.android.ui.base;

import di.AppComponent;
import app.navigation.MasterPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Injector for BasePresenter to inject members into the BasePresenter
 */
public final class PresenterInjector<V extends ToastPresenterView> {

    /**
     * injectPreferences writes to session. Each static method declares its own V, separate from
     * the class parameter.
     */
    public static <V> void injectRepository(BasePresenter<V> instance, AppComponent repository) {
        instance.repository = repository;
    }

    public static <V> void injectObjectMapper(BasePresenter<V> instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    public static <V> void injectPreferences(BasePresenter<V> instance, MasterPreferences session) {
        instance.session = session;
    }

}
