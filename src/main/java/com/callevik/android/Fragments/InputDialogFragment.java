/*
 * A retained dialog with a hint, a text field and OK and cancel buttons, which sends the entered
 * text to a callback. The three static show methods differ only in where they get the fragment
 * manager, the given context or the app's current activity, and in whether they prefill the field.
 * Each casts that activity to BaseActivity2. The fields they set are read in onCreateView, so they
 * must be assigned before show is called.
 */
package com.callevik.android.Fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

import app.api.StringCallback;

public class InputDialogFragment extends DialogFragment {

    @BindView(R.id.okBtn)
    Button okBtn;

    @BindView(R.id.cancelBtn)
    Button cancelBtn;

    @BindView(R.id.textViewHint)
    TextView textViewHint;

    @BindView(R.id.editTextInputField)
    EditText editTextInputField;

    StringCallback callback;

    String buttonText;

    String initialText;

    String hintText;


    /**
     * The context must be a BaseActivity2; initialText stays null, so the field starts empty.
     */
    public static void showDialog(StringCallback p_callback, Context context, String buttonText, String hintText) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();

        // Values are set on fields rather than arguments; the instance is retained, so they
        // survive a configuration change such as a rotation.
        inputDialogFragment.callback = p_callback;
        inputDialogFragment.buttonText = buttonText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity2) context).getFragmentManager(), "inputDialogFragment");
    }

    /**
     * Uses whichever activity ApplicationFile reports as current instead of a passed context.
     */
    public static void showDialogOnCurrentActivity(StringCallback p_callback, String buttonText, String hintText) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();

        inputDialogFragment.callback = p_callback;
        inputDialogFragment.buttonText = buttonText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity2) ApplicationFile.getInstance().getCurrentActivity()).getFragmentManager(), "inputDialogFragment");
    }

    public static void showDialogWithText(StringCallback p_callback, String buttonText, String hintText, String initialText) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();

        inputDialogFragment.callback = p_callback;
        inputDialogFragment.buttonText = buttonText;
        inputDialogFragment.initialText = initialText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity2) ApplicationFile.getInstance().getCurrentActivity()).getFragmentManager(), "inputDialogFragment");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View rootView = inflater.inflate(R.layout.input_dialog_fragment, container, false);
        ButterKnife.bind(this, rootView);

        textViewHint.setText(hintText);
        okBtn.setText(buttonText);


        // OK dismisses the dialog, then passes the field's text, which may be empty, to the
        // callback; the callback must be non-null.
        okBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                callback.onTextReceived(editTextInputField.getText().toString());
            }
        });


        // Cancel only dismisses, so the callback is not called at all.
        cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });


        editTextInputField.setText(initialText);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog window to the full screen width while keeping its height to the
        // content; the window exists by onStart.
        getDialog().getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // The retained instance's old dialog is only hidden: its dismiss message would otherwise
        // arrive after the new dialog is shown and remove the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
