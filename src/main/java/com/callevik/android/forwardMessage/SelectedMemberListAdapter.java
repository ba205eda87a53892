/*
 * Shows the members already chosen for forwarding as removable rows, each backed by a
 * SelectedMemberViewHolder wired to the shared listener. Every row uses selected_member_view,
 * because the view type is always 1. Binding clears the name and then fills the row. Removal is
 * split: the caller removes the member from the shared list, and removeAt only announces the
 * removal to the adapter.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.policeERP.R;

import java.util.List;

import validation.ValidationUtils;

public class SelectedMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<SelectedMember> members;

    SelectedMemberListener listener;

    public SelectedMemberListAdapter(Context context, List<SelectedMember> members, SelectedMemberListener listener){
        this.context = context;
        this.members = members;

        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {

        // Each member's entity type must be non-null, because switching on a null String throws
        // NullPointerException.
        String key = members.get(position).getEntityType();
        switch (key){
            case "MODEL_GROUP":
            case "MODEL_CONTACT":

            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches clear the row and then bind it.
        if(holder.getItemViewType()!=1){
            SelectedMemberViewHolder selectedGroupMemberViewHolder=(SelectedMemberViewHolder) holder;
            selectedGroupMemberViewHolder.clearView();
            selectedGroupMemberViewHolder.bind(members.get(position));
        }
        else {
            SelectedMemberViewHolder selectedGroupMemberViewHolder=(SelectedMemberViewHolder) holder;
            selectedGroupMemberViewHolder.clearView();
            selectedGroupMemberViewHolder.bind(members.get(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectedMemberViewHolder selectedGroupMemberViewHolder =null;
        // With the view type always 1, the else branch runs, inflating selected_member_view; the
        // forward_selected_view branch is not reached.
        if(viewType!=1){
            View view= LayoutInflater.from(context).inflate(R.layout.forward_selected_view,parent,false);
            selectedGroupMemberViewHolder=new SelectedMemberViewHolder(view,context, listener);
        }
        else {
            View view= LayoutInflater.from(context).inflate(R.layout.selected_member_view,parent,false);
            selectedGroupMemberViewHolder = new SelectedMemberViewHolder(view,context, listener);
        }
        return selectedGroupMemberViewHolder;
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

    /**
     * The member at the position has already been taken out of the shared list; the row goes too.
     */
    public void removeAt(int position) {
        // The position must be the index the member had before it was taken out. Rows after it
        // shift up by one without being rebound.
        notifyItemRemoved(position);
    }
}
