/*
 * Caches the tag name text and the manage and share buttons of one tag row, looked up once by id
 * when the row is created, so GroupTagsAdapter can bind them on every reuse.
 */
package com.callevik.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.policeERP.R;

class TagViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    TextView tagName;
    ImageView manageButton;
    ImageView shareButton;
    public int position;
    public TagViewHolder(View itemView, GroupTagsAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        this.tagName = (TextView) itemView.findViewById(R.id.layout_group_tag_tv_tag_name);
        this.manageButton = (ImageView) itemView.findViewById(R.id.layout_group_tag_ib_manage_tag);
        this.shareButton = (ImageView) itemView.findViewById(R.id.layout_group_tag_ib_share_tag);
    }
}
