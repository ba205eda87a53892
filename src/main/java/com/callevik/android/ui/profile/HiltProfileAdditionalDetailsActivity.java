/*
 * Base activity that builds a Hilt activity component lazily and injects
 * ProfileAdditionalDetailsActivity's members through it. The constructor registers a
 * context-available listener, so injection happens when the context first becomes available, and
 * the injected flag keeps repeated callbacks from injecting twice. getComponentManager creates the
 * ActivityComponentManager at most once, using double-checked locking on componentLock, and
 * generatedComponent delegates to it. The default ViewModel factory is wrapped by Hilt's activity
 * factory.
 */
package com.callevik.android.ui.profile;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class HiltProfileAdditionalDetailsActivity
  extends BaseActivity2
  implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
  private final Object componentLock = new Object();
  private boolean injected = false;
  /**
   * Volatile so that a thread skipping the lock sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;
  
  HiltProfileAdditionalDetailsActivity()
  {
	  registerContextListener();
  }
  
  private void registerContextListener()
  {
		addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
			
			@Override
			public void onContextAvailable(Context context) {
				injectOnce();
				
			}
		});
  }
  
    @Override
    public final  Object  generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    

  
  public final ActivityComponentManager getComponentManager()
  {
	  
	  if(componentManager == null)
	  {
		  
		 synchronized(componentLock)
		 {
			 // Checked again inside the lock, because another thread may have created the manager
			 // between the first check and taking the lock.
			 if(componentManager == null)
			 {
				 
				 componentManager = createComponentManager();
			 }
		 }	 
	  }
	  
	  return componentManager;
	  
  }
  
  protected ActivityComponentManager createComponentManager()
  {
	  
	  return new ActivityComponentManager(this);
	  
  }
  
  // Runs the member injection only once, the first time a context becomes available.
  protected void injectOnce()
  {
	  
	  if(!injected)
	  {
		  
		  
		 injected = true;
		 
		 ProfileAdditionalDetailsActivityInjector injector =
	               ((ProfileAdditionalDetailsActivityInjector) generatedComponent());
	       // The injector expects the concrete subclass, so this instance must be a
	       // ProfileAdditionalDetailsActivity.
	       injector.injectActivity(
	               ((ProfileAdditionalDetailsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
		  
	  }
	  
	  
  }
@Override
public ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
    // Hilt's factory is layered over the base activity's own factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
}
}
