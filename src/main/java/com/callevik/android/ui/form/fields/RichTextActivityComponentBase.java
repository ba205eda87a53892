/*
 * Lazily builds a single ActivityComponentManager for this activity and, the first time a context
 * becomes available, casts the manager's component to RichTextFieldCallback and passes this
 * activity to onRichTextFieldActivity. The constructor registers that context listener, and both
 * generatedComponent and the injection step go through getComponentManager, so they share the same
 * manager instance.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Activity base that injects RichTextFieldActivity once a context is available and wraps the
 * default view-model factory through DefaultViewModelFactories.
 */
abstract class RichTextActivityComponentBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
	/**
	 * Volatile so the unlocked read in getComponentManager sees a fully built manager from any
	 * thread.
	 */
	private volatile ActivityComponentManager componentManager;

	private final Object componentLock = new Object();

	/**
	 * Guards injectOnContextAvailable so onRichTextFieldActivity runs at most once, even if the
	 * context listener fires again.
	 */
	private boolean injected = false;

	RichTextActivityComponentBase() {
		super();
		registerContextListener();
	}

	private void registerContextListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				injectOnContextAvailable();
			}
		});
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the manager exists, and the
	 * inner check stops two threads that both saw null from each creating a manager.
	 */
	public final ActivityComponentManager getComponentManager() {
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	/**
	 * Called only from getComponentManager under the lock; subclasses may override it to supply a
	 * different manager.
	 */
	protected ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	protected void injectOnContextAvailable() {
		if (!injected) {
			injected = true;
			((RichTextFieldCallback) generatedComponent()).onRichTextFieldActivity((RichTextFieldActivity) UnsafeCasts.unsafeCast(this));
		}
	}

	/**
	 * Returns the superclass factory wrapped by DefaultViewModelFactories for this activity.
	 */
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

}
