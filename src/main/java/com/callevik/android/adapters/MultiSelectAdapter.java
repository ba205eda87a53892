package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Read-only list of the options chosen in a multi-select answer.
 */
public class MultiSelectAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> values;
    private final ListView listView;

    public MultiSelectAdapter(ArrayList<String> values, Context context, ListView listView) {
        this.context = context;
        this.values = values != null ? values : new ArrayList<>();
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(16, 12, 16, 12);
        view.setText("\u2022 " + values.get(position));
        return view;
    }
}
