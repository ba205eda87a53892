/*
 * Lists the members of a group, each row showing an avatar, a name, role badges and optional call
 * and action buttons. onBindViewHolder decides for each member which badges show, whether member
 * actions open through a GroupMemberActionsListener, and whether a valid phone number enables
 * calling. The logged-in user's own row is shown as "you", with no actions and no calling. The
 * session, group, current member and disposable container are fixed at construction, while
 * setMembers can swap the member list.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.CallPhonePermissionClickListener;
import app.actions.GroupMemberActionsListener;
import app.navigation.MasterPreferences;
import app.ui.outline.RoundedOutlineProvider2;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;
import io.reactivex.disposables.CompositeDisposable;
import validation.ValidationUtils;

import java.util.List;

public class GroupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ModelGroup group;
    ModelGroupMember currentMember;
    Context context;
    MasterPreferences userSession;
    List<ModelGroupMember> members;
    int cellHeight;
    private CompositeDisposable disposable;

    /**
     * Reads the session and the cell height dimension once; the member list is kept as given and
     * read on every bind and count.
     */
    public GroupMembersAdapter(Context context, ModelGroup group, ModelGroupMember currentMember, List<ModelGroupMember> members, CompositeDisposable disposable) {
        this.context = context;
        this.group = group;
        this.members = members;
        this.currentMember = currentMember;
        this.disposable = disposable;
        this.userSession = ApplicationFile.getInstance().getSession();
        this.userSession = ApplicationFile.getInstance().getSession();
        this.cellHeight = (int) context.getResources().getDimension(R.dimen.group_member_cell_height);
    }

    /**
     * Clips the action container to a rounded outline on Lollipop and later; older versions keep
     * the plain shape.
     */
    private void setRoundedOutline(LinearLayout llActions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            llActions.setOutlineProvider(new RoundedOutlineProvider2());
            llActions.setClipToOutline(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupMemberViewHolder memberHolder = (GroupMemberViewHolder) holder;
        // Clears the listeners left from an earlier binding of this recycled row before anything
        // else, so a row that ends up without actions cannot fire the previous member's listener.
        memberHolder.clickTarget.setOnClickListener(null);
        memberHolder.actionButton.setOnClickListener(null);
        ModelGroupMember member = members.get(position);
        // A null entry leaves the row as it was last bound, with only its listeners cleared.
        if (member == null)
            return;
        String name = member.getUserName();
        setRoundedOutline(memberHolder.container);
        // Builds the avatar address from the member's user id, so getUserId must not be null here.
        String avatar = "https://static.app.example/" + member.getUserId().toString() + "/profile";
        ChatTextUtils.bindAvatar(memberHolder.avatarImage, memberHolder.avatarText, name, avatar, context, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) memberHolder.nameText.getLayoutParams();
        // -1 is RelativeLayout.TRUE, so the name is centred vertically in its row.
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        memberHolder.nameText.setLayoutParams(params);
        String role = member.getRole();
        // Badges, actions, the call button and the name text are all set inside this branch. A
        // member without a role shows its name with badges, actions and calling hidden.
        if (role != null) {
            if (role.equals("ADMIN")) {
                memberHolder.adminBadge.setVisibility(View.VISIBLE);
            } else {
                memberHolder.adminBadge.setVisibility(View.GONE);
            }
            String yourRole = currentMember.getRole();
            // If the current user is not a super admin, their role must be non-null, or the equals
            // call throws.
            if (currentMember.isSuperAdmin() || (currentMember.getRole().equals("ADMIN") && !member.isSuperAdmin())) {
                // A super admin, or an admin viewing a member who is not a super admin, gets the member actions
                memberHolder.actionButton.setVisibility(View.VISIBLE);
                GroupMemberActionsListener actionsListener = new GroupMemberActionsListener(context, member, group, yourRole, disposable);
                memberHolder.clickTarget.setOnClickListener(actionsListener);
                memberHolder.actionButton.setOnClickListener(actionsListener);
            } else {
                // No member actions for the current user here
                memberHolder.actionButton.setVisibility(View.GONE);
            }
            if (role.equals("SUPERADMIN")) {
                memberHolder.superAdminBadge.setVisibility(View.VISIBLE);
            } else
                memberHolder.superAdminBadge.setVisibility(View.GONE);
            // handle call button
            if (ValidationUtils.isValidPhone(member.getUserPhone())) {
                memberHolder.callButton.setVisibility(View.VISIBLE);
                memberHolder.callButton.setOnClickListener(new CallPhonePermissionClickListener(context, member.getUserPhone()));
            } else
                memberHolder.callButton.setVisibility(View.GONE);


            // Handle Name And ProfileImage
            if (member.getUserId().equals(userSession.getLoggedInUserId())) {
                memberHolder.rootLayout.setBackground(null);
                memberHolder.nameText.setText(R.string.you);
                String avatarUrl = "https://static.app.example/" + userSession.getLoggedInUserId().toString() + "/profile";
                ChatTextUtils.bindAvatar(memberHolder.avatarImage, memberHolder.avatarText, userSession.getLoggedInUserName(), avatarUrl, context, false);
                memberHolder.actionButton.setVisibility(View.INVISIBLE);
                memberHolder.callButton.setVisibility(View.GONE);
            } else {
                memberHolder.nameText.setText(name);
                memberHolder.actionButton.setVisibility(View.VISIBLE);
                GroupMemberActionsListener actionsListener = new GroupMemberActionsListener(context, member, group, yourRole, disposable);
                memberHolder.clickTarget.setOnClickListener(actionsListener);
                memberHolder.actionButton.setOnClickListener(actionsListener);

            }
        } else {

            memberHolder.adminBadge.setVisibility(View.GONE);
            memberHolder.nameText.setText(name);
            memberHolder.superAdminBadge.setVisibility(View.GONE);
            memberHolder.actionButton.setVisibility(View.GONE);
            memberHolder.callButton.setVisibility(View.GONE);
            memberHolder.callButton.setOnClickListener(null);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");
        LayoutInflater inflater = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()));
        View view = inflater.inflate(R.layout.tab_group_member, parent, false);
        return new GroupMemberViewHolder(view, this);
    }

    /**
     * Replaces the list without notifying RecyclerView, so the caller must signal the change
     * afterwards or the shown rows and count go stale.
     */
    public void setMembers(List<ModelGroupMember> members) {
        this.members = members;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }


}
