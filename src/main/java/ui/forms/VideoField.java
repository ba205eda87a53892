/*
 * Inflates the video field layout. As a side effect of construction, it marks its schema property
 * as video multimedia with a minimum size of 100 and a maximum size of 1000000.
 */
package ui.forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util.ViewUtilities;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

public class VideoField extends LinearLayout
{
	Context context;
	ModelSchemaProperty schemaProperty;

	public VideoField(Context context, ModelSchemaProperty schemaProperty)
	{
		super(context);
		this.context = context;
		this.schemaProperty = schemaProperty;
		initView();
	}

	public void initView()
	{
		LayoutInflater inflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(getContext())
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.videofield, this);

		// Runs after inflation, so creating the field is enough to overwrite any earlier values on
		// the property.
		schemaProperty.setMultimediaType("video");
		schemaProperty.setMinSize(100);
		schemaProperty.setMaxSize(1000000);
	}
}
