/*
 * Component contract that injects dependencies into a SelectedForwardActivity.
 */
package com.callevik.android.forwardMessage;

public interface SelectedForwardActivityInjector {

  void injectActivity(SelectedForwardActivity activity);
}
