/*
 * Provides an email text input for a form. commonInitializer inflates the email_form_field layout
 * into this view and binds the edit text. renderWithRespectToMode then either locks the edit text
 * (read-only) or sets an email keyboard and feeds debounced text changes into setValue. The update
 * methods copy the field's current value back into the edit text, writing empty text for null.
 * Initialization must run before update or render, because mEditTextEditMode is only assigned by
 * the binding step.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.policeERP.R;

import java.util.concurrent.TimeUnit;

import validation.ValidationUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

public class EmailFormField extends BaseFormField {
    private LayoutInflater inflater;
    /**
     * Assigned by the optional lookup in the binding class, so it is null if the layout has no
     * view with this id.
     */
    @BindView(R.id.edit_text_edit_mode)
    public AppCompatEditText mEditTextEditMode;
    /**
     * Holds the binding returned by ButterKnife.bind; calling unbind on it sets mEditTextEditMode
     * back to null.
     */
    private Unbinder unbinder;
    /**
     * Assigned on inflation; the update methods test it so they do nothing before
     * commonInitializer has run.
     */
    View rootView;

    protected EmailFormField() {
        super(null, null, null, null, null);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.email_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInEditMode() {
        if (rootView != null && getValue() == null) {
            mEditTextEditMode.setText("");
        } else if (rootView != null && getValue() != null) {
            // Comparing first avoids a setText when the text already matches, since setText raises
            // a text change event that the edit-mode subscription would turn into another setValue
            // call.
            if (!mEditTextEditMode.getText().toString().equals(getValue().toString())) {
                mEditTextEditMode.setText(getValue().toString());
            }
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getValue() == null) {
            mEditTextEditMode.setText("");
        } else if (rootView != null && getValue() != null) {
            // Read-only mode attaches no text listener here, so the value is written without the
            // equality check.
            mEditTextEditMode.setText(getValue().toString());
        }
    }

    @Override
    public boolean isSameValue(Object value1, Object value2) {
        // Both values are cast to String, so a non-String argument throws ClassCastException; null
        // and equality handling come from ValidationUtils.areEqual.
        return ValidationUtils.areEqual((String) value1, (String) value2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void renderWithRespectToMode(final boolean readOnlyModeEnabled) {
        // With state saving off, Android does not restore the edit text's own text on recreation,
        // so the displayed text comes only from the update methods.
        mEditTextEditMode.setSaveEnabled(false);

        if (readOnlyModeEnabled) {
            mEditTextEditMode.setEnabled(false);
            mEditTextEditMode.setClickable(false);
        } else {
            mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Multi-line is allowed so a long address wraps instead of scrolling sideways.
            mEditTextEditMode.setSingleLine(false);
            // Debounced text changes update the field value
            RxTextView.textChangeEvents(mEditTextEditMode)
                    .debounce(350L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TextViewTextChangeEvent>() {
                        @Override
                        public void call(TextViewTextChangeEvent textViewChangeEvent) {
                            // Guards against the binding having been cleared before a delayed
                            // event arrives; events come 350 ms after the last keystroke and run
                            // on the main thread.
                            if (mEditTextEditMode == null) return;
                            if (mEditTextEditMode.getText().toString().trim().isEmpty()) {
                                setValue(null);
                            } else {
                                setValue(mEditTextEditMode.getText().toString());
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // After onError the subscription ends, so later edits no longer reach
                            // setValue.
                            throwable.printStackTrace();
                        }
                    });
            mEditTextEditMode.setEnabled(true);
            mEditTextEditMode.setClickable(true);
        }
    }
}
