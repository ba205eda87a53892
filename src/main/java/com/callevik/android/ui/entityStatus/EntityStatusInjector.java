/*
 * Declares the hook the generated component uses to inject an EntityStatusActivity.
 */
package com.callevik.android.ui.entityStatus;

public interface EntityStatusInjector {

  void inject(EntityStatusActivity activity);
}
