package com.callevik.android.ui.main.task;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.callevik.policeERP.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The schedule page of task creation: when the task starts and ends (each with a strict or
 * flexible deadline), whether and how often it repeats and until when, and whether the assignee
 * list is made at once or some time before the planned start. Every choice is written into the
 * hosting CreateTaskActivity, which builds the task from it.
 */
public class TaskScheduleFragment extends Fragment {

    static final String STRICT = "STRICT";
    static final String FLEXIBLE = "FLEXIBLE";

    TextView taskDurationHoursTextView;
    TextView startDateTextView;
    TextView startDeadLineTypeTextView;
    RelativeLayout startDateContainer;
    CheckBox startDeadLineCheckBox;
    TextView endDateTextView;
    TextView endDeadLineTypeTextView;
    RelativeLayout endDateContainer;
    CheckBox endDeadLineCheckBox;
    SwitchCompat repeatTaskSwitch;
    EditText repeatIntervalEditText;
    RelativeLayout repeatDurationContainer;
    TextView repeatDurationTextView;
    TextView repeatEveryTextView;
    TextView taskEndDateTextView;
    RelativeLayout taskEndDateContainer;
    RadioGroup taskEndRadioGroup;
    RadioGroup assigneeListConfigRadioGroup;
    RadioButton assigneeListInstantRadioButton;
    RadioButton assigneeListConfigRadioButton;
    LinearLayout taskEndConfigContainer;
    LinearLayout assigneeListTimeAndDurationContainer;
    EditText assigneeListRepeatIntervalEditText;
    RelativeLayout assigneeRepeatDurationContainer;
    TextView assigneeRepeatDurationTextView;

    String DAY;
    String MINUTE;
    String WEEK;
    String HOUR;
    String MONTH;

    private CreateTaskActivity activity;
    private Unbinder unbinder;
    private final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, hh:mm aa", Locale.getDefault());

    public static TaskScheduleFragment newInstance(String groupId) {
        TaskScheduleFragment fragment = new TaskScheduleFragment();
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CreateTaskActivity) requireActivity();
        View view = inflater.inflate(R.layout.task_schedule_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        showState();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** Shows what the activity already holds (a task being edited, or earlier choices). */
    private void showState() {
        startDateTextView.setText(activity.getStartTime() != null ? format.format(activity.getStartTime()) : "");
        endDateTextView.setText(activity.getEndTime() != null ? format.format(activity.getEndTime()) : "");
        startDeadLineCheckBox.setChecked(STRICT.equals(activity.getStartDeadline()));
        endDeadLineCheckBox.setChecked(STRICT.equals(activity.getEndDeadline()));
        startDeadLineTypeTextView.setText(startDeadLineCheckBox.isChecked() ? STRICT : FLEXIBLE);
        endDeadLineTypeTextView.setText(endDeadLineCheckBox.isChecked() ? STRICT : FLEXIBLE);
        boolean repeats = activity.getRecurrenceType() != null;
        repeatTaskSwitch.setChecked(repeats);
        taskEndConfigContainer.setVisibility(repeats ? View.VISIBLE : View.GONE);
        repeatDurationTextView.setText(repeats ? activity.getRecurrenceType() : DAY);
        repeatIntervalEditText.setText(activity.getRecurrenceInterval() != null ? String.valueOf(activity.getRecurrenceInterval()) : "");
        taskEndDateTextView.setText(activity.getDueTime() != null ? format.format(activity.getDueTime()) : "");
        boolean instant = activity.isReadyInstanceNow() || activity.getReadyBeforeTime() == null;
        // The list made at once is what the page shows until another choice is made.
        activity.setReadyInstanceNow(instant);
        assigneeListInstantRadioButton.setChecked(instant);
        assigneeListConfigRadioButton.setChecked(!instant);
        assigneeListTimeAndDurationContainer.setVisibility(instant ? View.GONE : View.VISIBLE);
        assigneeListRepeatIntervalEditText.setText(activity.getReadyBeforeTime() != null ? String.valueOf(activity.getReadyBeforeTime()) : "");
        assigneeRepeatDurationTextView.setText(activity.getReadyBeforeUnit() != null ? activity.getReadyBeforeUnit() : HOUR);
        assigneeListConfigRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            boolean now = checkedId == R.id.assigneeListInstantRadioButton;
            activity.setReadyInstanceNow(now);
            assigneeListTimeAndDurationContainer.setVisibility(now ? View.GONE : View.VISIBLE);
            if (!now) {
                activity.setReadyBeforeUnit(assigneeRepeatDurationTextView.getText().toString());
                assigneeRepeatIntervalChanged();
            }
        });
        showDuration();
    }

    private void showDuration() {
        Long start = activity.getStartTime();
        Long end = activity.getEndTime();
        if (start != null && end != null && end >= start) {
            long minutes = (end - start) / 60000;
            taskDurationHoursTextView.setText((minutes / 60) + " " + HOUR + " " + (minutes % 60) + " " + MINUTE);
        } else {
            taskDurationHoursTextView.setText("");
        }
    }

    private interface TimeChosen {
        void onChosen(long millis);
    }

    private void pickDateTime(Long current, TimeChosen chosen) {
        Calendar calendar = Calendar.getInstance();
        if (current != null) {
            calendar.setTimeInMillis(current);
        }
        new DatePickerDialog(requireContext(), (picker, year, month, day) ->
                new TimePickerDialog(requireContext(), (timePicker, hour, minute) -> {
                    Calendar result = Calendar.getInstance();
                    result.clear();
                    result.set(year, month, day, hour, minute);
                    chosen.onChosen(result.getTimeInMillis());
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    void pickStartDate() {
        pickDateTime(activity.getStartTime(), millis -> {
            activity.setStartTime(millis);
            startDateTextView.setText(format.format(millis));
            showDuration();
        });
    }

    void pickEndDate() {
        pickDateTime(activity.getEndTime() != null ? activity.getEndTime() : activity.getStartTime(), millis -> {
            activity.setEndTime(millis);
            endDateTextView.setText(format.format(millis));
            showDuration();
        });
    }

    void pickTaskEndDate() {
        pickDateTime(activity.getDueTime(), millis -> {
            activity.setDueTime(millis);
            taskEndDateTextView.setText(format.format(millis));
        });
    }

    void startDeadLineCheckBoxSelected() {
        String type = startDeadLineCheckBox.isChecked() ? STRICT : FLEXIBLE;
        activity.setStartDeadline(type);
        startDeadLineTypeTextView.setText(type);
    }

    void endDeadLineCheckBoxSelected() {
        String type = endDeadLineCheckBox.isChecked() ? STRICT : FLEXIBLE;
        activity.setEndDeadline(type);
        endDeadLineTypeTextView.setText(type);
    }

    void repeatTaskSwitchOnClick() {
        boolean repeats = repeatTaskSwitch.isChecked();
        taskEndConfigContainer.setVisibility(repeats ? View.VISIBLE : View.GONE);
        if (repeats) {
            activity.setRecurrenceType(repeatDurationTextView.getText().toString());
            repeatIntervalChanged();
        } else {
            activity.setRecurrenceType(null);
            activity.setRecurrenceInterval(null);
            activity.setDueTime(null);
        }
    }

    void repeatIntervalChanged() {
        activity.setRecurrenceInterval(parse(repeatIntervalEditText));
    }

    void assigneeRepeatIntervalChanged() {
        activity.setReadyBeforeTime(parse(assigneeListRepeatIntervalEditText));
    }

    private static Integer parse(EditText editText) {
        try {
            String text = editText.getText().toString().trim();
            return text.isEmpty() ? null : Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Picks the unit: of the repetition, or of the time before the start the list is made. */
    void repeatDurationOnClick(View view) {
        String[] units = {MINUTE, HOUR, DAY, WEEK, MONTH};
        boolean forAssigneeList = view.getId() == R.id.assigneeRepeatDurationContainer;
        new AlertDialog.Builder(requireContext())
                .setItems(units, (dialog, which) -> {
                    if (forAssigneeList) {
                        assigneeRepeatDurationTextView.setText(units[which]);
                        activity.setReadyBeforeUnit(units[which]);
                    } else {
                        repeatDurationTextView.setText(units[which]);
                        if (repeatTaskSwitch.isChecked()) {
                            activity.setRecurrenceType(units[which]);
                        }
                    }
                })
                .show();
    }
}
