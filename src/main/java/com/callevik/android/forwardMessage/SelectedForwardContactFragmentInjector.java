/*
 * Component contract that injects a SelectedForwardContactFragment;
 * HiltSelectedForwardContactFragmentBase calls it.
 */
package com.callevik.android.forwardMessage;

public interface SelectedForwardContactFragmentInjector {

  void injectFragment(SelectedForwardContactFragment fragment);
}
