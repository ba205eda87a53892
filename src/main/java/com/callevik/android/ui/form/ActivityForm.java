/*
 * Shows one form: sets the toolbar title from the form's localised name, looks up the stored
 * answer through the answer DAO when an answer summary is present, and walks the schema's
 * properties. Each property gets a position, field name and form id, and an inflated view is
 * tagged with the property as JSON before it is dispatched by description.
 */
package com.callevik.android.ui.form;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import java.util.ArrayList;

public class ActivityForm extends BaseFormActivity {
    public ModelForm form;
    public ModelFormAnswerSummary answerSummary;
    public ModelFormAnswer answer;
    ModelSchema schema;
    /**
     * Set to true only when an answer summary is present.
     */
    boolean hasAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();

        if (answerSummary != null) {
            // has answer
            hasAnswer = true;
            // The full answer is read from the answer DAO by the summary's answer id.
            answer = appComponent.getFormAnswerDao().findByAnswerId(answerSummary.getAnswerId());
        }

        String title = form.getLocalisedName();

        Toolbar toolbar1 = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);

        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        populateFields();
    }


    private void addField(ModelSchemaProperty property, String label) {
    }

    private void populateFields() {
        ArrayList<String> propertyOrder;
        // Uses the schema's order when present; otherwise the properties' key set, whose order
        // comes from the map.
        if (schema.getOrder() != null) {
            propertyOrder = (ArrayList<String>) schema.getOrder();

        } else {
            propertyOrder = new ArrayList<>();
            propertyOrder.addAll(schema.getProperties().keySet());
        }

        int position = 0;

        for (String propertyKey : propertyOrder) {
            // Positions start at 1, e.g. the third key gets position 3.
            position++;
            ModelSchemaProperty property = schema.getProperties().get(propertyKey);

            // Falls back to the key when the property has no localised title.
            String label = property.getLocalisedTitle() != null ? property.getLocalisedTitle() : propertyKey;
            property.setPosition(position);
            property.setFieldName(propertyKey);
            property.setFormId(form.getFormId());
            View schemaView = View.inflate(this, R.layout.tab_form_base_layout, null);
            try {
                // The view's tag holds the property serialised to JSON by the shared ObjectMapper;
                // a serialisation error is printed and the tag is left unset.
                schemaView.setTag(com.callevik.android.ui.base.ApplicationFile.getInstance().getObjectMapper().writeValueAsString(property));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            if (label != null) {
                // Only "textfield", "email", "number" and "integer" reach addField; other
                // descriptions are skipped.
                switch (property.getDescription()) {
                    case "textfield":
                        addField(property,label);
                        break;

                    case "email":
                        addField(property,label);
                        break;

                    case "number":
                        addField(property,label);
                        break;

                    case "integer":
                        addField(property,label);
                        break;

                }
            }
        }
    }


}
