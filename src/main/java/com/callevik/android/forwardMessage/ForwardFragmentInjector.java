package com.callevik.android.forwardMessage;

/**
 * Injection entry point that takes no argument, unlike the other injectors here, which receive
 * their target.
 */
public interface ForwardFragmentInjector {

  void injectFragment();
}
