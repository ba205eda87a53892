package ui.forms;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Builder part of an audio field: it marks the schema property's multimedia type as "audio".
 */
public class AudioField extends LinearLayout
{
	Context context;
	ModelSchemaProperty schemaProperty;

	public AudioField(Context context, ModelSchemaProperty schemaProperty)
	{
		super(context);
		this.context = context;
		this.schemaProperty = schemaProperty;
		// Building this view marks the property as audio media.
		schemaProperty.setMultimediaType("audio");
	}
}
