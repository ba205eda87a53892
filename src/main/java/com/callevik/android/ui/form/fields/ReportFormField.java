/*
 * Shows a tappable title that opens a report configured on the field's property. commonInitializer
 * inflates the layout, sets the localised title and attaches a click handler. The handler checks
 * the report configuration, looks up the navigation node by report id, and then opens either a
 * master card for selection or the node for viewing, depending on the display mode. A toast
 * reports each missing piece. The field holds no value, so isSameValue always reports equal.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.ViewUtilities;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.policeERP.R;
import di.AppComponent;

public class ReportFormField extends BaseFormField {
    @BindView(R.id.text_view_report)
    TextView reportTextView;
    View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;


    public ReportFormField(ModelSchemaProperty msp, Object object, String formMode, FormFragment fragmentRef, Context ctx) {
        super(msp, object, formMode, fragmentRef, ctx);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.report_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        // A null title leaves the layout's own text.
        if (modelSchemaProperty.getLocalisedTitle() != null) {
            reportTextView.setText(modelSchemaProperty.getLocalisedTitle());
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modelSchemaProperty.getFormReportConfiguration() != null) {
                    // A configuration without a report id stops here with a toast, before any
                    // lookup.
                    if (modelSchemaProperty.getFormReportConfiguration().getReportId() == null) {
                        Toast.makeText(v.getContext(), R.string.text_report_id_not_found, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // node is null when no node has that id; select mode passes it on as it is,
                    // while view mode checks it first.
                    NavigationNode node = AppComponent.Companion.getInstance().getNavigationNodeDao().findByNodeId(modelSchemaProperty.getFormReportConfiguration().getReportId());
                    // getMode is compared with equals, so a null display configuration or mode
                    // throws here; modes other than select and view do nothing.
                    if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("select")) {
                        parentFieldFragment.openMasterCard(modelSchemaProperty, node, false);
                    } else if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("view")) {
                        if (node != null) {
                            parentFieldFragment.openNode(node);
                        } else {
                            Toast.makeText(v.getContext(), R.string.text_report_not_found, Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    Toast.makeText(v.getContext(), R.string.text_form_report_configuration_not_found, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // Edit mode renders as disabled, which only adjusts the padding.
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInEditMode() {

    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Read-only mode builds the view here, because initializeFormFieldInReadOnlyMode is empty;
        // renderWithRespectToMode(false) changes nothing.
        commonInitializer();
        renderWithRespectToMode(false);


    }


    @Override
    public void renderWithRespectToMode(boolean disabled) {
        if (disabled) {
            // In side-by-side layouts the title gets 5dp of start padding, converted to pixels for
            // this context.
            if (FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
                reportTextView.setPadding(ViewUtilities.convertDpToPx(5.0F, getContext()), 0, 0, 0);
            }
        }
    }

    @Override
    public boolean isSameValue(Object o, Object n) {
        return true;
    }


}
