/*
 * Lets the user pick a clock time for a form property from a 12-hour picker dialog and stores it
 * as text such as "02:05 PM". commonInitializer inflates and binds the shared date-field layout,
 * and renderWithRespectToMode either wires the picker to the text view or disables it and hides
 * the clock icon. The update methods copy the stored string back into the text view, showing the
 * "hh:mm aa" placeholder when empty. isSameValue decides when a new value counts as a change.
 */
package com.callevik.android.ui.form.fields;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormField extends BaseFormField {
    @BindView(R.id.tab_form_date_field_text_view_date)
    public TextView mTextViewDate;
    @BindView(R.id.tab_date_form_clock_im)
    ImageView dateImageView;
    /**
     * Set only by the read-only branch of renderWithRespectToMode; the picker uses its own local
     * Calendar.
     */
    private Calendar calendar;

    View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;

    public TimeFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    /**
     * Opens at the current hour and minute in 12-hour mode and cannot be dismissed by tapping
     * outside or back. A choice of 14:05 formats with Locale.US as "02:05 PM", which is both shown
     * and stored as the value.
     */
    private void showTimePicker(final TextView textView) {

        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(
            getContext(),
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                    calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    calendar.set(Calendar.MINUTE, selectedMinute);
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);

                    textView.setText(sdf.format(calendar.getTime()));
                    setValue(sdf.format(calendar.getTime()));
                }
            },
            hour,
            minute,
            false);
        mTimePicker.setCancelable(false);
        mTimePicker.show();

    }

    private void bindClickToTimePicker(final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(textView);
            }
        });
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reuses the date-field layout; its clock icon and text view are bound below.
        rootView = inflater.inflate(R.layout.tab_form_date_field, this);

        unbinder = ButterKnife.bind(
            this,
            rootView
        );
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // The flag here is renderWithRespectToMode's isEditMode, so true wires the picker.
        renderWithRespectToMode(true);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        // false takes the disabled branch, which also hides the clock icon.
        renderWithRespectToMode(false);
    }

    /**
     * Only two nulls, two equal Longs, two Doubles with the same value or two equal Strings count
     * as the same. Any other pair counts as different.
     */
    @Override
    public boolean isSameValue(Object old, Object latest) {

        boolean areEqual = true;
        if (old == null && latest == null) {
            return areEqual;
        }
        // Exactly one null means different; both operands are evaluated with the non-short-circuit
        // operator.
        if (old == null | latest == null) {
            return false;
        }

        if (old instanceof Long && latest instanceof Long) {

            return ValidationUtils.areEqual(
                (Long) old,
                (Long) latest
            );
        }
        if (old instanceof Double && latest instanceof Double) {
            // Values of different types, e.g. Long 5L and Double 5.0, fall through to the final
            // return and count as different.
            return ((Double) old).doubleValue() == ((Double) latest).doubleValue() ? areEqual : !areEqual;
        }
        if (old instanceof String && latest instanceof String) {
            return old.equals(latest);
        }

        return !areEqual;
    }

    @Override
    public void renderWithRespectToMode(boolean isEditMode) {
        if (isEditMode) {
            bindClickToTimePicker(mTextViewDate);
            mTextViewDate.setEnabled(true);
            mTextViewDate.setClickable(true);

            if (FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
                this.mTextViewDate.setPadding(ViewUtilities.convertDpToPx(5, getContext()), 0, 0, 0);
            }

        } else {
            // Read-only display turns off clicks, forces black text and hides the clock icon so
            // the field looks static.
            calendar = Calendar.getInstance();
            this.mTextViewDate.setEnabled(false);
            this.mTextViewDate.setClickable(false);
            mTextViewDate.setTextColor(this.getResources().getColor(R.color.black_text));
            dateImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A null value shows the format pattern in gray as a placeholder; no change happens before
        // commonInitializer sets rootView.
        if (rootView != null && getValue() == null) {
            mTextViewDate.setText("hh:mm aa");
            mTextViewDate.setTextColor(this.getResources().getColor(R.color.Gray));
        }
        if (rootView != null && getValue() != null) {
            // Expects a String, as the picker stores; any other type would fail this cast.
            String dateString = (String) getValue();
            mTextViewDate.setText(dateString);
            mTextViewDate.setTextColor(this.getResources().getColor(R.color.Black));
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Clears the text for a null value and shows the stored string otherwise, without the
        // placeholder or colour changes of edit mode.
        if (mTextViewDate != null && getValue() != null) {

            String dateString = (String) getValue();
            mTextViewDate.setText(dateString);
        }

        if (mTextViewDate != null && getValue() == null) {
            mTextViewDate.setText("");
        }
    }
}
