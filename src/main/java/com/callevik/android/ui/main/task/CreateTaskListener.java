package com.callevik.android.ui.main.task;

/**
 * Used by the Hilt component to inject into CreateTaskActivity.
 */
public interface CreateTaskListener {

  /**
   * Called by HiltBaseActivity.inject with the activity that should receive its dependencies.
   */
  void injectCreateTask(CreateTaskActivity createTaskActivity);
}
