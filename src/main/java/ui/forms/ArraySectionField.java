/*
 * Shows a switch that turns one schema property between a single object and an array of such
 * objects, rewriting the property in place. When switched on, the property becomes type array, and
 * its properties, order and required list are copied into a new object-typed items schema. When
 * switched off, order and properties are copied back from items, and items is cleared.
 */
package ui.forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.util.ViewUtilities;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

public class ArraySectionField extends LinearLayout
{
    Context context;
    Switch multiRowSwitch;
    ImageButton addFieldButton;

    ModelSchemaProperty schemaProperty;

    public ArraySectionField(Context context, ModelSchemaProperty schemaProperty)
    {
        super(context);
        this.context = context;
        this.schemaProperty = schemaProperty;
        initView(context);
    }

    public void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(context)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.startsectionfiled, this);
        multiRowSwitch = (Switch) view.findViewById(R.id.multirowswitch);
        // Set before the listener is attached, so restoring the initial state does not run the
        // restructuring in the listener.
        if (schemaProperty.getType().equals("array"))
        {
            multiRowSwitch.setChecked(true);
        }

        addFieldButton = (ImageButton) view.findViewById(R.id.addfieldbutton);

        multiRowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Blank schema used as the items element; the setters below fill in its null
                // constructor arguments.
                ModelSchemaProperty property =
                        new ModelSchemaProperty(null, null, null);
                if (isChecked)
                {
                    schemaProperty.setType("array");
                    property.setProperties(schemaProperty.getProperties());
                    property.setOrder(schemaProperty.getOrder());
                    // Example: an object with properties name and age becomes type array, whose
                    // items is of type object with name and age. The outer properties are not
                    // cleared.
                    property.setType("object");
                    property.setRequired(schemaProperty.getRequired());
                    schemaProperty.setItems(property);
                }
                else
                {
                    schemaProperty.setType("object");
                    // Reads through getItems, so this branch expects items to be non-null.
                    schemaProperty.setOrder(schemaProperty.getItems().getOrder());
                    schemaProperty.setProperties(schemaProperty.getItems().getProperties());
                    schemaProperty.setItems(null);
                }
            }
        });
    }
}
