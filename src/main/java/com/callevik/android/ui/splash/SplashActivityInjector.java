package com.callevik.android.ui.splash;

public interface SplashActivityInjector {

    void injectSplashActivity(SplashActivity splashActivity);
}
