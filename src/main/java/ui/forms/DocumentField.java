package ui.forms;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Builder part of a document field: it marks the schema property's multimedia type as "document".
 */
public class DocumentField extends LinearLayout
{
	Context context;
	ModelSchemaProperty schemaProperty;

	public DocumentField(Context context, ModelSchemaProperty schemaProperty)
	{
		super(context);
		this.context = context;
		this.schemaProperty = schemaProperty;
		// Building this view marks the property as document media.
		schemaProperty.setMultimediaType("document");
	}
}
