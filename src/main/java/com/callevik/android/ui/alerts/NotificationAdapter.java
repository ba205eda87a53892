/*
 * RecyclerView adapter that shows alerts as notification cards, with a loader row for items that
 * have no alert id. The view type picked for each position decides which holder onCreateViewHolder
 * builds, and onBindViewHolder casts back by that type. The item count also shows or hides the
 * hosting NotificationFragment's empty layout.
 */
package com.callevik.android.ui.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import validation.ValidationUtils;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference and handed to every NotificationHolder, so the holders and the adapter
     * read the same list.
     */
    private ArrayList<ModelAlert> alerts;
    private ObjectMapper objectMapper;
    private View.OnClickListener clickListener;

    public NotificationAdapter(Context context, ArrayList<ModelAlert> alerts, ObjectMapper objectMapper, View.OnClickListener listener) {
        this.alerts = alerts;
        this.context = context;
        this.objectMapper = objectMapper;
        this.clickListener = listener;
    }

    // rows without an alert id are shown as the loader row (view type 1)
    @Override
    public int getItemViewType(int position) {
        if (ValidationUtils.isNotNull(alerts.get(position).getAlertId())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own view type; for example, alerts [id 5, id 9, null id] give
        // types 0, 0, 1, so only the third row gets the loader holder.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
            default: {
                NotificationHolder chatHolder = (NotificationHolder) holder;
                // Clearing first removes any state left from the row this recycled holder showed
                // before.
                chatHolder.clearView();
                chatHolder.bindView(alerts.get(position), position);
            }
            break;
            case 1: {
                LoaderViewHolder loaderHolder = (LoaderViewHolder) holder;
                loaderHolder.clearView();
                loaderHolder.bindView(alerts.get(position), position);
            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Any type other than 1 falls into the card branch, here and in onBindViewHolder.
            case 0:
            default: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notification_card_view, parent, false);
                return new NotificationHolder(v, alerts, context, objectMapper, clickListener);
            }
            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_loader, parent, false);
                return new LoaderViewHolder<ModelAlert>(v);
            }
        }
    }

    public void dispatchUpdates(DiffUtil.DiffResult diffResult) {
        // The list must already hold the new data the diff was computed against, because
        // RecyclerView reads items once the updates are dispatched.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // Runs each time RecyclerView asks for the count, which keeps the empty layout in step
        // with the list, but only when hosted in ActivityAssociatedUserAndGroupList showing a
        // NotificationFragment.
        if (context instanceof ActivityAssociatedUserAndGroupList) {
            ActivityAssociatedUserAndGroupList activity = (ActivityAssociatedUserAndGroupList) context;
            if (activity.currentFragment instanceof NotificationFragment) {
                NotificationFragment fragment = (NotificationFragment) activity.currentFragment;
                if (ValidationUtils.isEmpty(alerts)) {
                    fragment.showEmptyLayout();
                } else {
                    fragment.hideEmptyLayout();
                }
            }
        }
        // A null or empty list counts as zero rows.
        return ValidationUtils.isNotEmpty(alerts) ? alerts.size() : 0;
    }

}
