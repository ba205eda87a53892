package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Read-only list of an item-quantity answer: one row per item with its quantity.
 */
public class ItemQuantityAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Map.Entry<String, Double>> rows;

    public ItemQuantityAdapter(LinkedHashMap<String, Double> items, Context context) {
        this.context = context;
        this.rows = new ArrayList<>(items.entrySet());
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(16, 12, 16, 12);
        Map.Entry<String, Double> row = rows.get(position);
        Double quantity = row.getValue();
        String amount = quantity == null ? "" : (quantity == Math.rint(quantity) ? String.valueOf(quantity.longValue()) : String.valueOf(quantity));
        view.setText(row.getKey() + " \u00d7 " + amount);
        return view;
    }
}
