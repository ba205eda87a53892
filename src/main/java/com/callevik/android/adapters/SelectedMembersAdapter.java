/*
 * Shows chosen members as circular avatars with a remove button in a RecyclerView. It works on the
 * list reference it is given, so removals change the caller's list too. When hosted by
 * ActivityCreateGroup with GroupFragment_3 as the current fragment, every count query also shows
 * or hides that fragment's empty layout. This keeps the empty layout in step with removals.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.outline.RoundedOutlineProvider2;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.ui.createGroup.GroupFragment_3;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.policeERP.R;

import java.util.ArrayList;

public class SelectedMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<SelectedMember> members;

    public SelectedMembersAdapter(Context context, ArrayList<SelectedMember> members){
        this.context = context;
        this.members = members;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with the unwrapped base context, while the holder and the avatar
        // binding use the adapter's own context.
        View view = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext())).inflate(R.layout.group_member_circular, parent, false);
        return new MemberViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder viewHolder = (MemberViewHolder) holder;
        // The outline is reapplied on each bind. Before Lollipop nothing is clipped.
        applyRoundedOutline(viewHolder.profileLayout);
        SelectedMember member = members.get(position);
        viewHolder.nameText.setText(member.getEntityName());
        // The avatar address is built from the member's entity id. bindAvatar also receives the
        // name and the title text view.
        String profile = "https://static.media.example/" + member.getEntityId() + "/profile";
        if (profile != null) {
            ChatTextUtils.bindAvatar(viewHolder.imageView, viewHolder.titleText, member.getEntityName(), profile, context, false);
        } else {
            ChatTextUtils.bindAvatar(viewHolder.imageView, viewHolder.titleText, member.getEntityName(), profile, context, false);
        }
        viewHolder.subDetailsText.setVisibility(View.GONE);
        viewHolder.removeButton.setVisibility(View.VISIBLE);
        // Removal deletes by the position captured at this bind and redraws everything. The redraw
        // also makes getItemCount re-check the empty layout.
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                members.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * This count has a side effect. RecyclerView can ask for it often, and each call updates the
     * host fragment's empty layout.
     */
    @Override
    public int getItemCount() {
        if(context instanceof ActivityCreateGroup){
            Fragment frag = ((ActivityCreateGroup)context).currentFragment;
            if(frag instanceof GroupFragment_3){
                GroupFragment_3 fragment3 = (GroupFragment_3) frag;
                if(ValidationUtils.isEmpty(getMembers())){
                    fragment3.showEmptyLayout();
                }else {
                    fragment3.hideEmptyLayout();
                }
            }

        }

        return getMembers().size();


    }

    public ArrayList<SelectedMember> getMembers(){
        // A null list counts as empty. The new empty list returned is not stored, so changes made
        // to it are lost.
        return this.members == null ? new ArrayList<>() : this.members;
    }

    /**
     * Replaces the list reference without a redraw.
     */
    public void setMembers(ArrayList<SelectedMember> members){
       this.members = members;
    }

    /**
     * Clipping to an outline needs API 21, so older devices skip the outline.
     */
    private void applyRoundedOutline(LinearLayout profileSectionCircular) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profileSectionCircular.setOutlineProvider(new RoundedOutlineProvider2());
            profileSectionCircular.setClipToOutline(true);
        }
    }


    /**
     * Holds the views of one member row. Its click handler does nothing, because clicks are set on
     * removeButton instead.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        LinearLayout profileLayout;
        TextView nameText;
        TextView subDetailsText;
        TextView titleText;
        ImageView imageView,removeButton;

        public MemberViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            profileLayout = itemView.findViewById(R.id.profilePictureLinearLayout);
            removeButton = itemView.findViewById(R.id.removeContactImageView);
            imageView = itemView.findViewById(R.id.imgView);
            subDetailsText = itemView.findViewById(R.id.contactSubDetailsTextView);
            nameText = itemView.findViewById(R.id.contactTextView);
            titleText = itemView.findViewById(R.id.textView);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
