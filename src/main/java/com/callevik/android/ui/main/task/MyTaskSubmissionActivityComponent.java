/*
 * Declares the injection entry point that fills a MyTaskSubmissionActivity's dependencies.
 */
package com.callevik.android.ui.main.task;

public interface MyTaskSubmissionActivityComponent {
  void inject(MyTaskSubmissionActivity myTaskSubmissionActivity);
}
