/*
 * Lets the user set a repeat schedule as a ScheduleConfig holding a numeric interval and a unit.
 * The interval is typed into one text view, and tapping the duration container opens a picker of
 * the five units. Choosing a unit builds a new ScheduleConfig from the typed interval and that
 * unit and stores it as the field value. updateFormFieldInEditMode writes a stored config back
 * into both views. Read-only initialisation, read-only update and mode rendering do nothing.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.formui.FormFragment;
import app.api.ItemSelectionListener;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.policeERP.R;
import dialogs.ContactPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class RecurrenceFormField extends BaseFormField {
    /**
     * The unit labels are filled from string resources at bind time, and their text is also the
     * recurrence type stored in the value.
     */
    @BindString(R.string.minute_caps)
    String MINUTE;
    @BindString(R.string.hour_caps)
    String HOUR;
    @BindString(R.string.month_caps)
    String MONTH;
    @BindString(R.string.day_caps)
    String DAY;
    @BindString(R.string.week_caps)
    String WEEK;
    @BindView(R.id.recurrenceDurationContainer)
    RelativeLayout recurrenceDurationContainer;
    @BindView(R.id.recurrenceDurationTextView)
    TextView recurrenceDurationTextView;
    @BindView(R.id.recurrentIntervalEditText)
    TextView recurrentIntervalEditText;
    View rootView;
    LayoutInflater inflater;
    private Unbinder unbinder;


    public RecurrenceFormField(ModelSchemaProperty msp, Object object, String formMode, FormFragment fragmentRef, Context ctx) {
        super(msp, object, formMode, fragmentRef, ctx);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.recurrence_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * Always false, so every new value counts as a change.
     */
    @Override
    public boolean isSameValue(Object o, Object n) {
        return false;
    }

    /**
     * The generated binding wires this to the duration container through a debouncing click
     * listener.
     */
    @OnClick
    public void repeatDurationOnClick(View view) {
        // The list order fixes which unit each picker position maps to: 0 minute, 1 hour, 2 day, 3
        // week, 4 month.
        List<String> items = new ArrayList<>();
        items.add(MINUTE);
        items.add(HOUR);
        items.add(DAY);
        items.add(WEEK);
        items.add(MONTH);
        ContactPickerDialog.show(items, "", "", false, new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog dialogFragment, Object selectedObject) {
                ScheduleConfig scheduleConfig = new ScheduleConfig();
                // The interval is read when a unit is chosen. Empty or non-numeric text such as ""
                // or "2h" makes parseInt throw, and the choice is dropped without changing the
                // value. With "15" and position 1, the value becomes interval 15 with the hour
                // label as its type.
                try {
                    scheduleConfig.setRecurrenceInterval(Integer.parseInt(recurrentIntervalEditText.getText().toString()));
                } catch (NumberFormatException e) {
                    return;
                }
                scheduleConfig.setRecurrenceType(items.get(position));
                setValue(scheduleConfig);
            }
        });
    }

    @Override
    public void updateFormFieldInEditMode() {
        if (getValue() != null) {
            ScheduleConfig scheduleConfig = (ScheduleConfig) getValue();
            // Both views are optional bindings and may be null, and in that case the stored value
            // is not shown.
            if (recurrenceDurationTextView != null && recurrentIntervalEditText != null) {
                recurrenceDurationTextView.setText(scheduleConfig.getRecurrenceType());
                // setText runs only when the shown text differs from the stored interval, so an
                // equal value is not written again.
                if (!recurrentIntervalEditText.getText().toString().equals(scheduleConfig.getRecurrenceInterval().toString())) {
                    recurrentIntervalEditText.setText(scheduleConfig.getRecurrenceInterval().toString());
                }
            }
        }
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

    }

    @Override
    public void renderWithRespectToMode(boolean disabled) {
    }

}
