/*
 * Edits the option list of a select schema property as a column of text rows. Rows are prefilled
 * from the property's localised options, with their remove buttons hidden, and the add button
 * appends empty rows. On every edit, each OptionRow writes the text of every row in its parent
 * back into the property's enum list. It then prunes the localised entries for rows left blank.
 */
package ui.forms;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.util.CollectionUtils;
import app.util.ViewUtilities;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.UUID;

public class SelectField extends LinearLayout
{
	Context context;
	ModelSchemaProperty schemaProperty;
	LinearLayout addingLayout;
	Button addButton;

	public SelectField(Context context, ModelSchemaProperty schemaProperty)
	{
		super(context);
		this.context = context;
		this.schemaProperty = schemaProperty;
		inflateView(context);
	}

	public View inflateView(Context context)
	{

		LayoutInflater inflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(context)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.selectfield, this);

		addButton = (Button) view.findViewById(R.id.addbutton);

		// A null property or an empty localised list leaves the column empty, with only the add
		// button.
		if (schemaProperty != null && CollectionUtils.isNotEmpty(schemaProperty.getLocalisedEnumList()))
		{
			for (String option : schemaProperty.getLocalisedEnumList())
			{
				addingLayout = (LinearLayout) findViewById(R.id.addinglayout);

				OptionRow row = new OptionRow(context, schemaProperty,
						addingLayout);
				EditText options = (EditText) row.findViewById(R.id.options);
				options.setText(option);
				addingLayout.addView(row);
				// Hidden so prefilled options cannot be removed through this row's button.
				row.removeButton.setVisibility(GONE);
			}
		}

		addButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				addingLayout = (LinearLayout) findViewById(R.id.addinglayout);
				OptionRow row = new OptionRow(context, schemaProperty,
						addingLayout);
				addingLayout.addView(row);
			}
		});

		return view;
	}

	public static class OptionRow extends LinearLayout
	{
		LinearLayout parentLayout;
		ImageButton removeButton;
		ModelSchemaProperty schemaProperty;
		/**
		 * Latest text of this row, kept so the remove handler knows which localised entry to drop.
		 */
		String value;

		public OptionRow(Context context, ModelSchemaProperty schemaProperty,
				LinearLayout parent)
		{
			super(context);
			this.parentLayout = parent;
			this.schemaProperty = schemaProperty;
			initView(schemaProperty, parent);
		}

		public void initView(ModelSchemaProperty schemaProperty, LinearLayout parent)
		{
			LayoutInflater inflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(getContext())
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.addinginsection, this);
			view.setTag(UUID.randomUUID().toString());

			removeButton = (ImageButton) view.findViewById(R.id.removebutton);
			EditText options = (EditText) view.findViewById(R.id.options);

			options.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					value = s.toString();
					ArrayList<String> enumList = new ArrayList<>();
					int i;
					// Reads every row in the parent in order, not only this one, so the enum list
					// mirrors the whole column. Each child must contain an options EditText.
					for (i = 0; i < parent.getChildCount(); i++)
					{
						View ll = parent.getChildAt(i);
						EditText et = (EditText) ll.findViewById(R.id.options);

						enumList.add(et.getText().toString());
					}
					schemaProperty.setEnumList(enumList);

					// Walks backwards so that removing an index does not shift the ones still to
					// be checked. For example, rows A, empty and C remove localised entry 1 when
					// that list has at least two entries.
					for (i = enumList.size() - 1; i >= 0; i--)
					{
						if (enumList.get(i).equals("") && schemaProperty.getLocalisedEnumList() != null
								&& i < schemaProperty.getLocalisedEnumList().size())
						{
							schemaProperty.getLocalisedEnumList().remove(i);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				@Override
				public void afterTextChanged(Editable s)
				{

				}
			});

			removeButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Two steps up from the button reach the OptionRow, provided the button sits
					// directly in the inflated layout's root.
					View view = (View) v.getParent().getParent();
					parent.removeView(view);
					if (schemaProperty.getLocalisedEnumList() != null)
					{
						// Removes the first localised entry equal to value; the enum list is
						// rebuilt only on the next edit.
						schemaProperty.getLocalisedEnumList().remove(value);
					}
				}
			});
		}
	}
}
