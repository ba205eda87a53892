/*
 * Lists companies for selection, keeping its own items list instead of ArrayAdapter's storage.
 * getCount, getItem and getView read that list, which starts empty. Filtering goes through a
 * CompanyFilter built on each getFilter call from this list, the context and the adapter.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import filter.CompanyFilter;

import com.callevik.android.models.ModelCompany;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends ArrayAdapter<ModelCompany> {

    Context context;
    private List<ModelCompany> items = new ArrayList<>();


    public CompanyAdapter(Context context) {
        // No objects are given to ArrayAdapter, so its own list stays empty and the overrides
        // below supply the rows.
        super(context, R.layout.tab_form_item_with_arrow);
        this.context = context;
    }


    @Override
    public ModelCompany getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new CompanyFilter(items,context,this);
    }

    /**
     * Shows the name of the company at the given position and tags the row with its company id.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.tab_form_item_with_arrow, null);
        }
        ModelCompany t = items.get(position);
        TextView textView = view.findViewById(R.id.textViewItem);
        textView.setText(t.getName());
        view.setTag(t.getCompanyId());
        return view;
    }
}
