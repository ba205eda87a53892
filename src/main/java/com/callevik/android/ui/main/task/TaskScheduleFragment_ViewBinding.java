/*
 * Wires a TaskScheduleFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by id and stores it in the fragment's fields. It attaches click
 * listeners and text watchers that forward into the fragment's handler methods, and reads five
 * unit labels from string resources. Views that carry listeners, and the watcher instances, are
 * also kept in this object's own fields, because unbind needs exactly those objects to detach
 * them. unbind is meant to run once, after the constructor; it clears the fragment's view fields
 * and detaches every listener added here.
 */
package com.callevik.android.ui.main.task;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class TaskScheduleFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is what makes a second unbind call
   * throw instead of running again.
   */
  private TaskScheduleFragment target;

  /**
   * Each of these View fields holds the same view object that was assigned into the fragment. It
   * is kept here so unbind can clear that view's listener after the fragment's own field has been
   * nulled.
   */
  private View startDateContainerView;

  private View startDeadLineCheckBoxView;

  private View endDateContainerView;

  private View endDeadLineCheckBoxView;

  private View repeatTaskSwitchView;

  /**
   * The watcher instance must be kept because removeTextChangedListener detaches only the exact
   * object that was added; a fresh watcher created in unbind would leave this one attached.
   */
  private TextWatcher repeatIntervalEditTextTextWatcher;

  private View repeatIntervalEditTextView;

  private View repeatDurationContainerView;

  private View taskEndDateContainerView;

  private TextWatcher assigneeListRepeatIntervalEditTextTextWatcher;

  private View assigneeListRepeatIntervalEditTextView;

  private View assigneeRepeatDurationContainerView;

  /**
   * Every lookup is required: if an id is missing from source, or a view has a different type than
   * the field expects, the call throws with the quoted description. A layout change that drops or
   * retypes any of these views therefore fails here at bind time, not later as a null field in the
   * fragment.
   */
  public TaskScheduleFragment_ViewBinding(final TaskScheduleFragment target, View source) {
    this.target = target;

    View view;
    target.taskDurationHoursTextView = Utils.findRequiredViewAsType(source, R.id.taskDurationHoursTextView, "field 'taskDurationHoursTextView'", TextView.class);
    target.startDateTextView = Utils.findRequiredViewAsType(source, R.id.startDateTextView, "field 'startDateTextView'", TextView.class);
    target.startDeadLineTypeTextView = Utils.findRequiredViewAsType(source, R.id.startDeadLineTypeTextView, "field 'startDeadLineTypeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startDateContainer, "field 'startDateContainer' and method 'pickStartDate'");
    target.startDateContainer = Utils.castView(view, R.id.startDateContainer, "field 'startDateContainer'", RelativeLayout.class);
    startDateContainerView = view;
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // handling a previous debounced click, so a quick double tap opens only one start date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.startDeadLineCheckBox, "field 'startDeadLineCheckBox' and method 'startDeadLineCheckBoxSelected'");
    target.startDeadLineCheckBox = Utils.castView(view, R.id.startDeadLineCheckBox, "field 'startDeadLineCheckBox'", CheckBox.class);
    startDeadLineCheckBoxView = view;
    // A CompoundButton toggles its checked state before its click listener runs, so
    // startDeadLineCheckBoxSelected can already read the new state from startDeadLineCheckBox.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDeadLineCheckBoxSelected();
      }
    });
    target.endDateTextView = Utils.findRequiredViewAsType(source, R.id.endDateTextView, "field 'endDateTextView'", TextView.class);
    target.endDeadLineTypeTextView = Utils.findRequiredViewAsType(source, R.id.endDeadLineTypeTextView, "field 'endDeadLineTypeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.endDateContainer, "field 'endDateContainer' and method 'pickEndDate'");
    target.endDateContainer = Utils.castView(view, R.id.endDateContainer, "field 'endDateContainer'", RelativeLayout.class);
    endDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickEndDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.endDeadLineCheckBox, "field 'endDeadLineCheckBox' and method 'endDeadLineCheckBoxSelected'");
    target.endDeadLineCheckBox = Utils.castView(view, R.id.endDeadLineCheckBox, "field 'endDeadLineCheckBox'", CheckBox.class);
    endDeadLineCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endDeadLineCheckBoxSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeatTaskSwitch, "field 'repeatTaskSwitch' and method 'repeatTaskSwitchOnClick'");
    target.repeatTaskSwitch = Utils.castView(view, R.id.repeatTaskSwitch, "field 'repeatTaskSwitch'", SwitchCompat.class);
    repeatTaskSwitchView = view;
    // A click listener rather than a checked-change listener is used, so the handler runs on user
    // taps but not when the fragment calls setChecked on the switch itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatTaskSwitchOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeatIntervalEditText, "field 'repeatIntervalEditText' and method 'repeatIntervalChanged'");
    target.repeatIntervalEditText = Utils.castView(view, R.id.repeatIntervalEditText, "field 'repeatIntervalEditText'", EditText.class);
    repeatIntervalEditTextView = view;
    // Only onTextChanged forwards to the fragment. It fires on every edit, including text set with
    // setText, so repeatIntervalChanged also runs when the fragment fills the field itself. The
    // before and after callbacks do nothing.
    repeatIntervalEditTextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.repeatIntervalChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(repeatIntervalEditTextTextWatcher);
    // repeatDurationOnClick receives the clicked view. The same handler is attached to
    // assigneeRepeatDurationContainer below, and that view argument is the only thing that tells
    // the two callers apart.
    view = Utils.findRequiredView(source, R.id.repeatDurationContainer, "field 'repeatDurationContainer' and method 'repeatDurationOnClick'");
    target.repeatDurationContainer = Utils.castView(view, R.id.repeatDurationContainer, "field 'repeatDurationContainer'", RelativeLayout.class);
    repeatDurationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatDurationOnClick(p0);
      }
    });
    target.repeatDurationTextView = Utils.findRequiredViewAsType(source, R.id.repeatDurationTextView, "field 'repeatDurationTextView'", TextView.class);
    target.repeatEveryTextView = Utils.findRequiredViewAsType(source, R.id.repeatEveryTextView, "field 'repeatEveryTextView'", TextView.class);
    target.taskEndDateTextView = Utils.findRequiredViewAsType(source, R.id.taskEndDateTextView, "field 'taskEndDateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.taskEndDateContainer, "field 'taskEndDateContainer' and method 'pickTaskEndDate'");
    target.taskEndDateContainer = Utils.castView(view, R.id.taskEndDateContainer, "field 'taskEndDateContainer'", RelativeLayout.class);
    taskEndDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickTaskEndDate();
      }
    });
    // These views get no listeners; the fragment reads or configures them itself.
    target.taskEndRadioGroup = Utils.findRequiredViewAsType(source, R.id.taskEndRadioGroup, "field 'taskEndRadioGroup'", RadioGroup.class);
    target.assigneeListConfigRadioGroup = Utils.findRequiredViewAsType(source, R.id.assigneeListConfigRadioGroup, "field 'assigneeListConfigRadioGroup'", RadioGroup.class);
    target.assigneeListInstantRadioButton = Utils.findRequiredViewAsType(source, R.id.assigneeListInstantRadioButton, "field 'assigneeListInstantRadioButton'", RadioButton.class);
    target.assigneeListConfigRadioButton = Utils.findRequiredViewAsType(source, R.id.assigneeListConfigRadioButton, "field 'assigneeListConfigRadioButton'", RadioButton.class);
    target.taskEndConfigContainer = Utils.findRequiredViewAsType(source, R.id.taskEndConfigContainer, "field 'taskEndConfigContainer'", LinearLayout.class);
    target.assigneeListTimeAndDurationContainer = Utils.findRequiredViewAsType(source, R.id.assigneeListTimeAndDurationContainer, "field 'assigneeListTimeAndDurationContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.assigneeListRepeatIntervalEditText, "field 'assigneeListRepeatIntervalEditText' and method 'assigneeRepeatIntervalChanged'");
    target.assigneeListRepeatIntervalEditText = Utils.castView(view, R.id.assigneeListRepeatIntervalEditText, "field 'assigneeListRepeatIntervalEditText'", EditText.class);
    assigneeListRepeatIntervalEditTextView = view;
    // Same pattern as the repeat interval watcher, but forwarding to
    // assigneeRepeatIntervalChanged; it is kept in its own field so unbind removes the right
    // instance.
    assigneeListRepeatIntervalEditTextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.assigneeRepeatIntervalChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(assigneeListRepeatIntervalEditTextTextWatcher);
    view = Utils.findRequiredView(source, R.id.assigneeRepeatDurationContainer, "field 'assigneeRepeatDurationContainer' and method 'repeatDurationOnClick'");
    target.assigneeRepeatDurationContainer = Utils.castView(view, R.id.assigneeRepeatDurationContainer, "field 'assigneeRepeatDurationContainer'", RelativeLayout.class);
    assigneeRepeatDurationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatDurationOnClick(p0);
      }
    });
    target.assigneeRepeatDurationTextView = Utils.findRequiredViewAsType(source, R.id.assigneeRepeatDurationTextView, "field 'assigneeRepeatDurationTextView'", TextView.class);
    // Unit labels are resolved once from the source view's context at bind time. They follow the
    // locale in effect when the layout was bound, and unbind does not clear them.
    final Resources res = source.getContext().getResources();
    target.DAY = res.getString(R.string.day_caps);
    target.MINUTE = res.getString(R.string.minute_caps);
    target.WEEK = res.getString(R.string.week_caps);
    target.HOUR = res.getString(R.string.hour_caps);
    target.MONTH = res.getString(R.string.month_caps);
  }

  /**
   * Clearing the fragment's fields lets the released views be collected while the fragment object
   * lives on. Detaching the listeners breaks the path from the views back to the fragment through
   * the anonymous listeners, which capture target.
   */
  @Override
  public void unbind() {
    TaskScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskDurationHoursTextView = null;
    target.startDateTextView = null;
    target.startDeadLineTypeTextView = null;
    target.startDateContainer = null;
    target.startDeadLineCheckBox = null;
    target.endDateTextView = null;
    target.endDeadLineTypeTextView = null;
    target.endDateContainer = null;
    target.endDeadLineCheckBox = null;
    target.repeatTaskSwitch = null;
    target.repeatIntervalEditText = null;
    target.repeatDurationContainer = null;
    target.repeatDurationTextView = null;
    target.repeatEveryTextView = null;
    target.taskEndDateTextView = null;
    target.taskEndDateContainer = null;
    target.taskEndRadioGroup = null;
    target.assigneeListConfigRadioGroup = null;
    target.assigneeListInstantRadioButton = null;
    target.assigneeListConfigRadioButton = null;
    target.taskEndConfigContainer = null;
    target.assigneeListTimeAndDurationContainer = null;
    target.assigneeListRepeatIntervalEditText = null;
    target.assigneeRepeatDurationContainer = null;
    target.assigneeRepeatDurationTextView = null;

    // Each view has its listener cleared before its local reference is nulled; reversing the two
    // steps would throw a NullPointerException. The text fields get their watcher removed instead
    // of a null click listener, since they were never given a click listener.
    startDateContainerView.setOnClickListener(null);
    startDateContainerView = null;
    startDeadLineCheckBoxView.setOnClickListener(null);
    startDeadLineCheckBoxView = null;
    endDateContainerView.setOnClickListener(null);
    endDateContainerView = null;
    endDeadLineCheckBoxView.setOnClickListener(null);
    endDeadLineCheckBoxView = null;
    repeatTaskSwitchView.setOnClickListener(null);
    repeatTaskSwitchView = null;
    ((TextView) repeatIntervalEditTextView).removeTextChangedListener(repeatIntervalEditTextTextWatcher);
    repeatIntervalEditTextTextWatcher = null;
    repeatIntervalEditTextView = null;
    repeatDurationContainerView.setOnClickListener(null);
    repeatDurationContainerView = null;
    taskEndDateContainerView.setOnClickListener(null);
    taskEndDateContainerView = null;
    ((TextView) assigneeListRepeatIntervalEditTextView).removeTextChangedListener(assigneeListRepeatIntervalEditTextTextWatcher);
    assigneeListRepeatIntervalEditTextTextWatcher = null;
    assigneeListRepeatIntervalEditTextView = null;
    assigneeRepeatDurationContainerView.setOnClickListener(null);
    assigneeRepeatDurationContainerView = null;
  }
}
