/*
 * Gives the fragment a Hilt-aware context and injects it once when it attaches. Each onAttach
 * overload builds the context wrapper, then calls injectIfNecessary, which takes the component
 * from the lazily built component manager and passes it this fragment as an ExcelViewerFragment.
 * getContext, the layout inflater and the default ViewModel factory all go through Hilt's
 * wrappers.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.SupportFragmentBase;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/** Hilt base of {@link ExcelViewerFragment}: wraps its context and injects it once on attach. */
abstract class HiltFragmentBaseC extends SupportFragmentBase
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  /**
   * Set before the injection call, so a second onAttach overload or a later attach skips it.
   */
  private boolean injected = false;

  /** Creates the context wrapper if it does not exist yet. */
  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(
          super.getContext(), this);
    }
  }

  private volatile FragmentComponentManager cachedComponentManager;

  private final Object lock = new Object();

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((OnExcelViewerListener) generatedComponent()).onExcelViewerReady(
          (ExcelViewerFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();

    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call makes a fresh wrapper around the inflater's context, so views inflated for this
    // fragment see its component.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the volatile field keeps the unlocked read lock-free, and the second
    // check stops two threads that both saw null from each building a manager.
    if (cachedComponentManager == null) {
      synchronized (lock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Rejects attaching to an activity other than the one the context was wrapped for. */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Checked before ensureContext, which never replaces an existing wrapper: if the fragment was
    // wrapped for another activity, checkState throws IllegalStateException rather than keep a
    // stale context.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    ensureContext();
    injectIfNecessary();
  }
}
