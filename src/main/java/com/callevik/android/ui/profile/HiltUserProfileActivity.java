/*
 * Hilt base for UserProfileActivity: it lazily creates one ActivityComponentManager and uses its
 * component to inject the activity's members. Injection is triggered by a listener registered in
 * the constructor that fires once a context is available, and the injected flag limits it to a
 * single run. Creation of the manager is guarded by double-checked locking on componentLock. The
 * default ViewModel factory is replaced with Hilt's activity factory wrapping the inherited one.
 */
package com.callevik.android.ui.profile;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class HiltUserProfileActivity
  extends BaseActivity2
  implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
  private final Object componentLock = new Object();
  private boolean injected = false;
  /**
   * Volatile so the unlocked null check reads a completely constructed manager.
   */
  private volatile ActivityComponentManager componentManager;
  
  HiltUserProfileActivity()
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
			 // Second check under the lock stops two threads from each creating a manager.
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
		 
		 UserProfileActivityInjector injector =
	               ((UserProfileActivityInjector) generatedComponent());
	       // Cast to the concrete subclass the injector expects; the instance must be a
	       // UserProfileActivity.
	       injector.injectActivity(
	               ((UserProfileActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
		  
	  }
	  
	  
  }
@Override
public ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
}
}
