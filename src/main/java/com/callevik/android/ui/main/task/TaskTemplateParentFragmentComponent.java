/*
 * Declares the injection entry point that fills a TaskTemplateParentFragment's dependencies.
 */
package com.callevik.android.ui.main.task;

public interface TaskTemplateParentFragmentComponent {
  void inject(TaskTemplateParentFragment taskTemplateParentFragment);
}
