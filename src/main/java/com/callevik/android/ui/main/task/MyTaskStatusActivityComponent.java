/*
 * Declares the injection entry point that fills a MyTaskStatusActivity's dependencies.
 */
package com.callevik.android.ui.main.task;

public interface MyTaskStatusActivityComponent {
  void inject(MyTaskStatusActivity myTaskStatusActivity);
}
