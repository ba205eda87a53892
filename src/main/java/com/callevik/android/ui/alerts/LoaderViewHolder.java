/*
 * Holder for the loading-indicator row; bind and clear do nothing, so the row shows its inflated
 * layout unchanged.
 */
package com.callevik.android.ui.alerts;

import android.view.View;

import com.callevik.android.models.ModelAlert;

import holders.BaseViewHolder;

public class LoaderViewHolder<M> extends BaseViewHolder<ModelAlert> {

    public LoaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(ModelAlert alert, int position) {
    }

    @Override
    public void clearView() {
    }
}
