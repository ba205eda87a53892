/*
 * A searchable popup list of group members. The view keeps its own copy of the members, and each
 * filter call narrows that copy by a case-insensitive substring match on the member name, then
 * hands the result to the inner adapter. The adapter binds each row with an avatar, the name and a
 * role label, and a click on a row calls selectMember with that member. createAdapter must run
 * before filter, because filter writes into the adapter field that createAdapter sets. A query
 * with no matches still shows one "No user found" row, whose click is cleared.
 */
package com.callevik.android.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.outline.RoundedOutlineProvider2;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;

import search.SearchableView;
import app.mention.SelectableMemberList;

public  class GroupMemberSearchView extends SearchableView<ModelGroupMember> {

    /**
     * Null until createAdapter runs; filter and the row binding both depend on it.
     */
    private GroupMemberAdapter adapter;
    /**
     * The view owns this list: the constructor and setMembers clear and refill it instead of
     * keeping the caller's list, so later changes to the caller's list do not reach it.
     */
    private ArrayList<ModelGroupMember> members = new ArrayList<>();
    private Context context;

    public GroupMemberSearchView(Context context, ArrayList<ModelGroupMember> members) {
        super(context);
        this.context= context;
        this.members.clear();
        this.members.addAll(members);
    }

    /**
     * On Lollipop and later the picture container is clipped to the outline from
     * RoundedOutlineProvider2; on older versions it stays unclipped.
     */
    private void applyRoundedOutline(LinearLayout profilePictureLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profilePictureLayout.setOutlineProvider(new RoundedOutlineProvider2());
            profilePictureLayout.setClipToOutline(true);
        }

    }

    @Override
    protected SelectableMemberList.PopupSize getPopupSize() {
        // Fixed width of 800 and a height cap of 600, with the height wrapping the content below
        // that cap.
        SelectableMemberList.PopupSize size = new SelectableMemberList.PopupSize();
        size.width = 800;
        size.maxHeight = 600;

        size.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return size;
    }


    @Override
    protected void filter(CharSequence text) {
        // With no members a typed query finds none (the device may hold no member of the group yet).
        List<ModelGroupMember> originalList = members;

        // TextUtils.isEmpty is also true for null, so a null query shows every member.
        if (TextUtils.isEmpty(text)) {
            // Hands over a copy of the members list, so a later setMembers leaves these rows as
            // they are until the next filter.
            adapter.setItems(new ArrayList<>(originalList));
        } else {
            // Both sides are lowercased, so the match ignores case: the query "AN" becomes "an"
            // and matches both "Anna" and "Jordan".
            String filterText = text.toString().toLowerCase();

            List<ModelGroupMember> filteredList = new ArrayList<>();

            for (ModelGroupMember user : originalList) {
                if (user.getGroupMemberName().toLowerCase().contains(filterText)) {
                    filteredList.add(user);
                }
            }

            adapter.setItems(filteredList);
            Log.e("UserPresenter", "found " + filteredList.size() + " users for query " + filterText);
        }

        // Needed after either branch, because setItems only swaps the list reference and does not
        // tell the RecyclerView anything.
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GroupMemberAdapter();
        return adapter;
    }

    /**
     * Does not refresh the rows; the new members appear only on the next filter call.
     */
    public void setMembers(ArrayList<ModelGroupMember> members) {
        this.members.clear();
        this.members.addAll(members);
    }

    /**
     * Binds the filtered members. A non-null empty list becomes a single placeholder row.
     */
    protected class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.GroupMemberViewHolder> {

        private List<ModelGroupMember> items;

        /**
         * True both before the first setItems and for an empty list; onBindViewHolder uses it to
         * choose the placeholder row.
         */
        private boolean isEmpty() {
            return items == null || items.isEmpty();
        }



        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(GroupMemberViewHolder holder, int position) {
            // With an empty list, getItemCount returns 1, so position 0 lands here. The click
            // listener is cleared so that a recycled row cannot still select a member from an
            // earlier bind.
            if (isEmpty()) {
                holder.nameText.setText("No user found");
                holder.roleText.setText("Try Again");
                holder.avatarText.setVisibility(View.GONE);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.avatarImage.setImageDrawable(context.getDrawable(R.drawable.ic_error));
                holder.rootView.setOnClickListener(null);
            } else {
                // Both avatar views are shown again, because a recycled holder may still have the
                // text hidden from a placeholder bind.
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.avatarText.setVisibility(View.VISIBLE);

                final ModelGroupMember member = items.get(position);
                String role = member.getRole();
                applyRoundedOutline(holder.profilePictureLayout);
                // The picture address is built from the member's user id and passed, with the
                // name, to ChatTextUtils.bindAvatar.
                String profilePictureUrl = "https://static.cdn.example/"+member.getUserId()+"/profile";

                if(profilePictureUrl != null){
                ChatTextUtils.bindAvatar(holder.avatarImage,holder.avatarText,member.getGroupMemberName(), profilePictureUrl,context,false);
                }else{
                    ChatTextUtils.bindAvatar(holder.avatarImage,holder.avatarText, member.getGroupMemberName(), profilePictureUrl,context,false);
                }

                holder.nameText.setText(member.getGroupMemberName());

                // The comparison is exact and case-sensitive: "SUPERADMIN" and "ADMIN" get their
                // own labels, and any other value, such as "admin", gets the non-admin label. The
                // role must be non-null.
                if(role.equals("SUPERADMIN")){
                    holder.roleText.setText(R.string.group_superadmin);
                }
                else if(role.equals("ADMIN")){
                    holder.roleText.setText(R.string.group_admin);
                }else {
                    holder.roleText.setText(R.string.non_admin_user);
                }

                // The member is captured as final, so the click selects the member bound at this
                // position.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectMember(member);
                    }
                });

            }
        }

        @Override
        public GroupMemberAdapter.GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the unwrapped base context. attachToRoot is false because the
            // RecyclerView adds the row itself.
            final LayoutInflater inflater = LayoutInflater.from(ViewUtilities.unwrapBaseContext(getContext()));
            final View view = inflater.inflate(R.layout.user_tag_item, parent, false);
            return new GroupMemberAdapter.GroupMemberViewHolder(view);
        }

        /**
         * Keeps the given reference without copying it; filter passes a fresh list each time.
         */
        protected void setItems(List<ModelGroupMember> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Zero until setItems runs; an empty list shows a single "No user found" row.
            return items == null ? 0 : (items.isEmpty() ? 1 : items.size());
        }

        /**
         * Looks up the row's views once, so each bind reuses them.
         */
        protected class GroupMemberViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private LinearLayout profilePictureLayout;
            private TextView nameText, roleText;
            private TextView avatarText;
            private ImageView avatarImage;

            GroupMemberViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                profilePictureLayout = itemView.findViewById(R.id.profilePictureLinearLayout);
                avatarText = itemView.findViewById(R.id.textView);
                avatarImage = itemView.findViewById(R.id.imgView);
                nameText = itemView.findViewById(R.id.groupMemberName);
                roleText = itemView.findViewById(R.id.roleAnddesignation);
            }
        }
    }

}
