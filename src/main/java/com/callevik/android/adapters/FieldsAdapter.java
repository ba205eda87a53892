/*
 * Shows a scrolling list of schema fields, each row pairing a field's display title with an icon
 * resource taken from the same position in a parallel list. onCreateViewHolder inflates the row
 * layout and the holder caches its two views; onBindViewHolder fills them for one position.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtilities;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import java.util.ArrayList;

public class FieldsAdapter extends RecyclerView.Adapter<FieldsAdapter.FieldViewHolder> {

    private ArrayList<ModelSchemaProperty> items = new ArrayList<>();
    private ArrayList<Integer> icons = new ArrayList<>();
    Context context;

    /**
     * Keeps the caller's lists rather than copies. The icon list must hold at least as many
     * entries as the field list, since the row count comes from the fields and each bound position
     * also reads an icon.
     */
    public FieldsAdapter(ArrayList<ModelSchemaProperty> groupList, ArrayList<Integer> icons, Context context) {
        this.icons = icons;
        this.items = groupList;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final FieldViewHolder holder, int position) {
        final FieldViewHolder goldHolder = holder;
        goldHolder.title.setText(items.get(position).getDisplayFieldTitle());
        goldHolder.icon.setImageResource(icons.get(position));
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()));
        View view = inflater.inflate(R.layout.fieldsname, parent, false);
        return new FieldViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FieldViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public FieldViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imageid);
            title = (TextView) itemView.findViewById(R.id.fieldsname);
        }
    }
}
