package com.callevik.android.forwardMessage;

/**
 * Lets a selected-member page ask its host activity to refresh the title.
 */
public interface ForwardFragmentInjector {

  void refreshTitle();
}
