package ui.forms;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Builder part of an image field: it marks the schema property's multimedia type as "image".
 */
public class ImageField extends LinearLayout
{
	Context context;
	ModelSchemaProperty schemaProperty;

	public ImageField(Context context, ModelSchemaProperty schemaProperty)
	{
		super(context);
		this.context = context;
		this.schemaProperty = schemaProperty;
		// Building this view marks the property as image media.
		schemaProperty.setMultimediaType("image");
	}
}
