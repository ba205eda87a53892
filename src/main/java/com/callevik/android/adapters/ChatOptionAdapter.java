package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callevik.android.models.ChatBubbleOption;

import java.util.List;

/**
 * Lists a chat bubble's options, one row of the given layout each, showing the option's title in
 * the row's android:id/text1 text view.
 */
public class ChatOptionAdapter extends ArrayAdapter<Object> {

    private final int resource;

    public ChatOptionAdapter(Context context, int resource, List<Object> options) {
        super(context, resource, options);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Object item = getItem(position);
        TextView title = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.text1);
        if (title != null) {
            title.setText(item instanceof ChatBubbleOption ? ((ChatBubbleOption) item).getOptionTitle() : String.valueOf(item));
        }
        return row;
    }
}
