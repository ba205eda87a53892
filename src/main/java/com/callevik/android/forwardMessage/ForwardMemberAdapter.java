/*
 * Shows a list of SelectedMember entries as rows, each created with the shared listener and the
 * multiSelect and confirmOnTap flags. Every row inflates forward_selected_view and uses a
 * ForwardMemberViewHolder. Binding clears the row before filling it. After a DiffUtil result has
 * been computed, attachTo pushes the resulting changes into the adapter.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.policeERP.R;

import java.util.List;

import validation.ValidationUtils;

public class ForwardMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference and read on every count and bind, so whoever changes its contents must
     * notify the adapter afterwards, for example through attachTo.
     */
    List<SelectedMember> members;

    ForwardMemberListener listener;
    boolean multiSelect;
    boolean confirmOnTap;

    public ForwardMemberAdapter(Context context, List<SelectedMember> members, ForwardMemberListener listener, boolean multiSelect, boolean confirmOnTap){
        this.context = context;
        this.members = members;
        this.listener = listener;
        this.multiSelect = multiSelect;
        this.confirmOnTap = confirmOnTap;
    }

    @Override
    public int getItemViewType(int position) {
        // Every path returns 1, whatever the entity type and even when the list or item is null;
        // as a result, the not-1 branches below are never reached.
        if(ValidationUtils.isNotEmpty(members) && ValidationUtils.nonNull(members.get(position))){
            String key = members.get(position).getEntityType();
            switch (key){
                case "MODEL_GROUP":
                case "MODEL_CONTACT":
                default:
                    return 1;
            }
        }
        else return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches do the same thing. Clearing first stops a recycled row from keeping the
        // previous member's name or selection mark.
        if(holder.getItemViewType()!=1){
            ForwardMemberHolderBase selectedGroupMemberViewHolder=(ForwardMemberHolderBase) holder;
            selectedGroupMemberViewHolder.clearView();
            selectedGroupMemberViewHolder.bind(members.get(position));
        }
        else {
            ForwardMemberHolderBase selectedGroupMemberViewHolder=(ForwardMemberHolderBase) holder;
            selectedGroupMemberViewHolder.clearView();
            selectedGroupMemberViewHolder.bind(members.get(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ForwardMemberViewHolder selectedGroupMemberViewHolder =null;
        if(viewType!=1){
            // Both view types inflate the same layout and holder, so the view type does not change
            // how a row looks.
            View view= LayoutInflater.from(context).inflate(R.layout.forward_selected_view,parent,false);
            selectedGroupMemberViewHolder=new ForwardMemberViewHolder(view,context, listener, multiSelect, confirmOnTap);
        }
        else {
            View view= LayoutInflater.from(context).inflate(R.layout.forward_selected_view,parent,false);
            selectedGroupMemberViewHolder = new ForwardMemberViewHolder(view,context, listener, multiSelect, confirmOnTap);
        }
        return selectedGroupMemberViewHolder;
    }

    public void attachTo(DiffUtil.DiffResult diffResult){
        // Turns a precomputed diff into insert, remove, move and change notifications. The members
        // list must already hold the new contents when this runs.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        if (ValidationUtils.isEmpty(members)) {
            return 0;
        } else {
            return members.size();
        }
    }
}
