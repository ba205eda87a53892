/*
 * Component contract that injects a SelectedForwardGroupFragment;
 * HiltSelectedForwardGroupFragmentBase calls it.
 */
package com.callevik.android.forwardMessage;

public interface SelectedForwardGroupFragmentInjector {

  void injectFragment(SelectedForwardGroupFragment fragment);
}
