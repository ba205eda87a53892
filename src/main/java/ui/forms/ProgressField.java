package ui.forms;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Builder part of a progress field. The field's description, type and display title come from the
 * field type picked in the form builder, and its title, hint and required flag from CommonFields;
 * this part keeps the property and adds no setting of its own.
 */
public class ProgressField extends LinearLayout
{
	Context context;
	ModelSchemaProperty schemaProperty;

	public ProgressField(Context context, ModelSchemaProperty schemaProperty)
	{
		super(context);
		this.context = context;
		this.schemaProperty = schemaProperty;
	}
}
