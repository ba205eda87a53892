/*
 * Shows one master-data record as a bottom sheet, listing each of its values as an answer row
 * under a title taken from one chosen column. The static show method packs the record, its schema
 * property and the title column key into the arguments and adds the sheet to the activity. In
 * onCreate the arguments are read back and the host activity's form is picked up. onCreateView
 * then lays out the rows: it finds the form panel that holds the matching fields and adds one row
 * per visible field whose column key appears in the record.
 */
package com.callevik.android.ui.main.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.policeERP.R;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import mastercard.MasterDataListener;
import app.util.ValueFormatter;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.HashMap;

public class MasterDetailsDialogFragment extends BottomSheetDialogFragment {
    /**
     * Record being shown; its data map supplies both the title value and the answer rows.
     */
    private MasterDataPojo masterData;
    /**
     * Schema property of the field that opened the sheet; its composite key locates the enclosing
     * section in the form.
     */
    private ModelSchemaProperty modelSchemaProperty;
    /**
     * Key of the column whose value becomes the sheet title.
     */
    private String columnKey;

    @BindView(R.id.button_close_dialog)
    ImageView closeDialogButton;

    @BindView(R.id.formAnswerLinearLayout)
    LinearLayout formAnswerLinearLayout;

    @BindView(R.id.text_master_title)
    TextView textMasterTitle;

    /**
     * Host form whose field views are scanned for labels and order; it stays null when the host
     * activity is of neither supported type.
     */
    private FormFragment form;

    /**
     * Reads back the three entries that show puts into the bundle, using the same keys; with null
     * arguments the fields stay unset.
     */
    private void readArguments(Bundle arguments) {
        if(arguments != null) {
            this.masterData = (MasterDataPojo) arguments.getSerializable("MasterDataPojo");
            this.modelSchemaProperty = (ModelSchemaProperty) arguments.getSerializable("ModelSchemaProperty");
            this.columnKey = arguments.getString("ColumnKey");
        }
    }

    /**
     * Rebuilds the answer list from scratch, so calling it again replaces the rows instead of
     * appending to them.
     */
    private void fillAnswers(MasterDataPojo masterDataPojo) {

        formAnswerLinearLayout.removeAllViews();

        // The composite key without its last part is the tag of the enclosing section field.
        int lastDotIndex = getModelSchemaProperty().getFieldCompositeKey().lastIndexOf(".");
        // Example: a composite key of "address.street" has its last dot at index 7, so the section
        // tag is "address"; a key with no dot is used whole.
        String sectionFieldCompositeKey = lastDotIndex != -1 ? getModelSchemaProperty().getFieldCompositeKey().substring(0, lastDotIndex) :
                getModelSchemaProperty().getFieldCompositeKey();
        // Find the parent field container to query from
        BaseFormField sectionField        = null;
        ViewGroup formAnswersPanel              = null;

        // The list has already been cleared, so without a form the sheet shows no rows.
        if (ValidationUtils.isEmpty(form)) {
            return;
        }

        // Only a view with that tag whose schema description is "section" counts; any other result
        // falls through to the form's top-level container.
        if((sectionField = (BaseFormField) form.fieldContainer.findViewWithTag(sectionFieldCompositeKey)) != null
                && sectionField.modelSchemaProperty.getDescription().equals("section")) {
            // This child model is inside a section field so we're going to reference the section's
            // inner field container which is where its actual elements reside
            if(sectionField instanceof ArrayFormField) {
                ArrayFormField fieldItemFactory = (ArrayFormField) sectionField;
                // An array field holds its repeated items in containerLayout, and only the first
                // item's section is read here.
                SectionFormField sectionFormField = (SectionFormField) fieldItemFactory.containerLayout.getChildAt(0);
                formAnswersPanel = sectionFormField.sectionContainer;
            }
            else if(sectionField instanceof SectionFormField) {
                SectionFormField sectionFormField = (SectionFormField) sectionField;
                formAnswersPanel = sectionFormField.sectionContainer;
            }
        }
        else {
            // A section of any other view type leaves formAnswersPanel null, and no rows are
            // added.
            formAnswersPanel = form.fieldContainer;
        }

        // Rows are numbered from 1 in the order the panel holds its fields, not in the order of
        // the data map.
        int answerIndex = 0;
        if(formAnswersPanel != null) {
            for (int i = 0; i < formAnswersPanel.getChildCount(); i++) {
                if (formAnswersPanel.getChildAt(i) instanceof BaseFormField) {
                    BaseFormField formField = (BaseFormField) formAnswersPanel.getChildAt(i);
                    HashMap<String, Object> data = masterDataPojo.getData();

                    // Each data key is compared with the field's column key, so a field adds at
                    // most one row, while two fields sharing a column key each add their own.
                    for(String columnKey: data.keySet()) {
                        if (ValidationUtils.isNotEmpty(formField) && ValidationUtils.isNotEmpty(formField.modelSchemaProperty)
                                && ValidationUtils.isNotEmpty(formField.modelSchemaProperty.getColumnKey())) {

                            boolean viewVisibility = FormFieldViews.isVisible(formField.modelSchemaProperty);
                            // Fields hidden by their schema visibility are skipped even when the
                            // record holds a value for them.
                            if (formField.modelSchemaProperty.getColumnKey().equals(columnKey) && viewVisibility) {
                                answerIndex += 1;
                                FormFieldViews.addFieldInfoView(formAnswerLinearLayout, ViewUtilities.unwrapBaseContext(getContext()),
                                        formField.getModelSchemaProperty(), data.get(columnKey), answerIndex, Boolean.TRUE);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the arguments in a bundle and adds the sheet without a container view, so it appears
     * as a dialog; commitAllowingStateLoss lets the add go through even after the activity has
     * saved its state, at the risk of the sheet not being restored.
     */
    public static void show(BaseActivity baseActivity, MasterDataPojo masterDataPojo, ModelSchemaProperty modelSchemaProperty, String columnKey, MasterDataListener listener) {

        MasterDetailsDialogFragment masterDetailsDialogFragment = new MasterDetailsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("MasterDataPojo", masterDataPojo);
        args.putSerializable("ModelSchemaProperty", modelSchemaProperty);
        args.putSerializable("ColumnKey", columnKey);
        masterDetailsDialogFragment.setArguments(args);

        baseActivity.getSupportFragmentManager().beginTransaction()
                .add(masterDetailsDialogFragment, "MasterDetailsFragment")
                .commitAllowingStateLoss();

        // The commit only queues the add, so this listener is in place on the instance before its
        // lifecycle callbacks run.
        masterDetailsDialogFragment.setListener(listener);
    }

    public FormFragment getForm() {
        return form;
    }

    public void setListener(MasterDataListener listener) {
        this.listener = listener;
    }

    public void setForm(FormFragment form) {
        this.form = form;
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    /**
     * Arguments must be read here, before onCreateView, because onCreateView relies on masterData
     * and the form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            readArguments(getArguments());
            // The form is taken from whichever host activity opened the sheet: the submit-form
            // screen's form fragment, or the template fragment inside the create-task pager.
            if(ViewUtilities.unwrapBaseContext(getContext()) instanceof SubmitFormActivity) {
                setForm( ((SubmitFormActivity) ViewUtilities.unwrapBaseContext(getContext())).formFragment);
            }
            else if(ViewUtilities.unwrapBaseContext(getContext()) instanceof CreateTaskActivity) {
                CreateTaskActivity createTaskActivity = (CreateTaskActivity) ViewUtilities.unwrapBaseContext(getContext());
                setForm( createTaskActivity.pagerAdapter.templateFragment.templateFragment);
            }
        }

        // The style has to be set before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_details, container, false);
        ButterKnife.bind(this, view);
        // Binding comes first because fillAnswers and the title code use the views it assigns.
        fillAnswers(masterData);
        Object columnValue = masterData.getData().get(this.columnKey);
        if(ValidationUtils.isNotEmpty(columnValue)) {
            // Text values are shown as they are, and any other non-empty value is formatted with
            // the pattern "%.3f", so 12.5 would show as 12.500.
            if(columnValue instanceof CharSequence) {
                CharSequence text = (CharSequence) columnValue;
                textMasterTitle.setText(text);
            }
            else {
                textMasterTitle.setText(ValueFormatter.formatNumber(columnValue, "%.3f"));
            }
        }
        else {
            // A missing or empty title value shows a dash instead of a blank header.
            textMasterTitle.setText("-");
        }

        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Listener handed over by show; nothing in this class calls it.
     */
    MasterDataListener listener;

}
