package com.callevik.android.ui.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.widgets.TouchImageView;
import com.callevik.policeERP.R;

/**
 * Holder that shows an image item in a zoomable view; its view is bound by OpenimageViewHolder_ViewBinding.
 */
public class OpenimageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_view)
    TouchImageView imageView;

    public OpenimageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
