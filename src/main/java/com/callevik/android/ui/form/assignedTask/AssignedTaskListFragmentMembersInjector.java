/*
 * Sets the fragment's package-private presenter field, so the injection graph can supply
 * AssignedTaskListPresenter from outside the class.
 */
package com.callevik.android.ui.form.assignedTask;

@SuppressWarnings(
    value = {
      "unchecked",
      "rawtypes"
    })
public final class AssignedTaskListFragmentMembersInjector {
  public static void injectPresenter(AssignedTaskListFragment instance,
      AssignedTaskListPresenter presenter) {
    instance.presenter = presenter;
  }
}
