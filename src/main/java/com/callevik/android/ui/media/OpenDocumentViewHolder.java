package com.callevik.android.ui.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.widget.ImageView;
import com.callevik.policeERP.R;

/**
 * Holder that shows a document item by its preview image; its view is bound by OpenDocumentViewHolder_ViewBinding.
 */
public class OpenDocumentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_view_pdf)
    ImageView imageView;

    public OpenDocumentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
