package com.callevik.android.ui.register;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

/**
 * Same injection scheme as RegisterActivityInjectionBase, applied to RegisterEnterpriseActivity.
 */
abstract class RegisterEnterpriseActivityInjectionBase extends BaseActivity2 implements en.c_2 {
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentLock;
    private boolean injected;

    RegisterEnterpriseActivityInjectionBase() {
        this.componentLock = new Object();
        this.injected = false;
        this.registerContextListener();
    }

    /**
     * Injection happens when the context becomes available inside onCreate, so injected fields are
     * ready for the subclass's code after super.onCreate.
     */
    private void registerContextListener() {
        this.addOnContextAvailableListener(new b.b_2() {
            @Override
            public void a(Context context) {
                RegisterEnterpriseActivityInjectionBase.this.injectActivity();
            }
        });
    }

    @Override
    public final Object A0() {
        return this.getComponentManager().A0();
    }

    /**
     * The volatile field plus a second check under componentLock make sure that concurrent first
     * calls create only one manager.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void injectActivity() {
        // Guards against injecting twice if the context callback fires again.
        if (!this.injected) {
            this.injected = true;
            ((RegisterEnterpriseActivityInjector)this.A0()).injectRegisterEnterpriseActivity((RegisterEnterpriseActivity) en.e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return cn.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
