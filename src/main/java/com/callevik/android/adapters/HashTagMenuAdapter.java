/*
 * Feeds an AdapterView with one inflated row per hash tag, reusing recycled rows through a view
 * holder stored in each row's tag.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import navigation.HashTag;
import com.callevik.policeERP.R;

import java.util.ArrayList;

public class HashTagMenuAdapter extends BaseAdapter {
    ArrayList<HashTag> tags;
    Context context;
    public HashTagMenuAdapter(Context context, ArrayList<HashTag> hashTags) {
        this.tags = hashTags;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    /**
     * Returns no item object here and a fixed id of 0 from getItemId for every position, so tags
     * must be looked up by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is nothing to recycle, and its holder is attached
        // so later reuse skips the findViewById lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tab_menu_hash_tag_item, null);
            convertView.setTag(new HashTagViewHolder(convertView));
        } else {

        }
        HashTagViewHolder holder = (HashTagViewHolder) convertView.getTag();
        HashTag tag = tags.get(position);
        return convertView;
    }

    private class HashTagViewHolder {
        TextView tagName;
        public HashTagViewHolder(View view) {
            tagName = (TextView) view.findViewById(R.id.hashTagNameTxt);
        }
    }
}
