/*
 * Declares the injection entry point that fills a MasterCardFragment's dependencies.
 */
package com.callevik.android.ui.main.task;

public interface MasterCardFragmentComponent {
  void inject(MasterCardFragment masterCardFragment);
}
