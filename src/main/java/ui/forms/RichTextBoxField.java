/*
 * Builds a form field for a schema property by inflating the rich text box layout into itself; the
 * property and context are only stored.
 */
package ui.forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util.ViewUtilities;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

public class RichTextBoxField extends LinearLayout
{
	Context context;
	ModelSchemaProperty schemaProperty;

	public RichTextBoxField(Context context, ModelSchemaProperty schemaProperty)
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
		// Passing this as the root attaches the inflated views to this LinearLayout.
		inflater.inflate(R.layout.richtextboxfield, this);
	}

}
