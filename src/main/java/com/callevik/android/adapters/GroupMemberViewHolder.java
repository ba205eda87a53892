package com.callevik.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.policeERP.R;

/**
 * Holds one row of {@link GroupMembersAdapter} (layout tab_group_member). The adapter argument is
 * not kept.
 */
class GroupMemberViewHolder extends RecyclerView.ViewHolder {

    View rootLayout;
    View clickTarget;
    LinearLayout container;
    ImageView avatarImage;
    TextView avatarText;
    TextView nameText;
    View adminBadge;
    View superAdminBadge;
    View callButton;
    View actionButton;

    public GroupMemberViewHolder(View itemView, GroupMembersAdapter adapter) {
        super(itemView);
        this.rootLayout = itemView.findViewById(R.id.tab_group_member_root);
        this.clickTarget = itemView.findViewById(R.id.tab_group_member_click_target);
        this.container = (LinearLayout) itemView.findViewById(R.id.profilePictureLinearLayout);
        this.avatarImage = (ImageView) itemView.findViewById(R.id.imgView);
        this.avatarText = (TextView) itemView.findViewById(R.id.textView);
        this.nameText = (TextView) itemView.findViewById(R.id.groupMemberName);
        this.adminBadge = itemView.findViewById(R.id.tab_group_member_admin_badge);
        this.superAdminBadge = itemView.findViewById(R.id.tab_group_member_super_admin_badge);
        this.callButton = itemView.findViewById(R.id.tab_group_member_call);
        this.actionButton = itemView.findViewById(R.id.tab_group_member_actions);
    }
}
