package ui.forms;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Builder part of a location field. The field's description, type and display title come from the
 * field type picked in the form builder, and its title, hint and required flag from CommonFields;
 * this part keeps the property and adds no setting of its own.
 */
public class LocationField extends LinearLayout
{
	Context context;
	ModelSchemaProperty schemaProperty;

	public LocationField(Context context, ModelSchemaProperty schemaProperty)
	{
		super(context);
		this.context = context;
		this.schemaProperty = schemaProperty;
	}
}
