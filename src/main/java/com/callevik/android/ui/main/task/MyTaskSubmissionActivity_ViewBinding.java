/*
 * Connects the revoke button to the activity: the constructor finds it, assigns it to the field
 * and routes its clicks to revokeTask. The view reference is kept so that unbind can remove the
 * click listener and clear the field.
 */
package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class MyTaskSubmissionActivity_ViewBinding implements Unbinder {
  private MyTaskSubmissionActivity target;

  private View revokeTaskView;

  public MyTaskSubmissionActivity_ViewBinding(MyTaskSubmissionActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no view with this id, and the description names both the field
    // and the click method.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.revokeTaskButton, "field 'revokeTaskButton' and method 'revokeTask'");
    target.revokeTaskButton = butterknife.internal.Utils.castView(view, R.id.revokeTaskButton, "field 'revokeTaskButton'", Button.class);
    revokeTaskView = view;
    // The debouncing listener drops clicks that come in too soon after a handled click, so a quick
    // double tap calls revokeTask only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.revokeTask();
      }
    });
  }

  @Override
  public void unbind() {
    MyTaskSubmissionActivity target = this.target;
    // A second unbind fails because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.revokeTaskButton = null;

    // Detaching the listener stops the button from calling back into an activity whose bindings
    // have been cleared.
    revokeTaskView.setOnClickListener(null);
    revokeTaskView = null;
  }
}
