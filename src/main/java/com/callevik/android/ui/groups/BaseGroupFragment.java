package com.callevik.android.ui.groups;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;

import java.sql.SQLException;

import app.navigation.ActivityNavigator;
import di.AppComponent;

/**
 * One row of GroupAndContactAdapter (a group, a contact or a group member): the views the adapter
 * fills, and the tap on the row. In the forward screen a tap selects or deselects the row's group,
 * contact or member (up to the screen's maximum, when it has one); elsewhere it opens the chat.
 */
public class BaseGroupFragment extends RecyclerView.ViewHolder implements View.OnClickListener {

    public LinearLayout root;
    public View rowBackground;
    public ImageView avatar;
    public TextView avatarInitials;
    public TextView title;
    public TextView subtitle;
    public TextView timeView;
    public View unreadBadge;
    public TextView unreadCount;
    public ImageView lockIcon;
    public ImageView muteIcon;
    public View onlineIndicator;
    public ImageView statusIcon;
    public View selectionIndicator;

    private final GroupAndContactAdapter adapter;
    private final Context context;

    public BaseGroupFragment(View itemView, GroupAndContactAdapter adapter, Context context) {
        super(itemView);
        this.adapter = adapter;
        this.context = context;
        root = itemView.findViewById(R.id.group_row_root);
        rowBackground = itemView.findViewById(R.id.group_row_background);
        avatar = itemView.findViewById(R.id.group_row_avatar);
        avatarInitials = itemView.findViewById(R.id.group_row_avatar_initials);
        title = itemView.findViewById(R.id.group_row_title);
        subtitle = itemView.findViewById(R.id.group_row_subtitle);
        timeView = itemView.findViewById(R.id.group_row_time);
        unreadBadge = itemView.findViewById(R.id.group_row_unread_badge);
        unreadCount = itemView.findViewById(R.id.group_row_unread_count);
        lockIcon = itemView.findViewById(R.id.group_row_lock);
        muteIcon = itemView.findViewById(R.id.group_row_mute);
        onlineIndicator = itemView.findViewById(R.id.group_row_online);
        statusIcon = itemView.findViewById(R.id.group_row_status);
        selectionIndicator = itemView.findViewById(R.id.group_row_selection);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Object item = adapter.items.get(position);
        if (context instanceof ActivityForwardMessage) {
            toggleSelection((ActivityForwardMessage) context, item);
            adapter.notifyItemChanged(position);
            return;
        }
        if (item instanceof ModelGroup) {
            new ActivityNavigator().openChatWithIntent(context, ((ModelGroup) item).getGroupId(), null);
        } else if (item instanceof ModelContact) {
            ActivityNavigator.openChatScreen(context, (ModelContact) item);
        } else if (item instanceof ModelGroupMember) {
            try {
                ModelContact contact = AppComponent.Companion.getInstance().getContactDao().findByUserId(((ModelGroupMember) item).getUserId());
                if (contact != null) {
                    ActivityNavigator.openChatScreen(context, contact);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void toggleSelection(ActivityForwardMessage activity, Object item) {
        String id;
        if (item instanceof ModelGroup) {
            id = ((ModelGroup) item).getGroupId().toString();
        } else if (item instanceof ModelContact) {
            id = ((ModelContact) item).getUserId().toString();
        } else if (item instanceof ModelGroupMember) {
            id = ((ModelGroupMember) item).getUserId().toString();
        } else {
            return;
        }
        boolean selected = !activity.selectedIds.contains(id);
        if (selected && activity.maxSelection > 0 && activity.selectedIds.size() >= activity.maxSelection) {
            return;
        }
        if (selected) {
            activity.selectedIds.add(id);
        } else {
            activity.selectedIds.remove(id);
        }
        if (item instanceof ModelGroup) {
            if (selected) activity.groups.add((ModelGroup) item);
            else removeById(activity.groups, id);
        } else if (item instanceof ModelContact) {
            if (selected) activity.contacts.add((ModelContact) item);
            else removeById(activity.contacts, id);
        } else {
            if (selected) activity.groupMembers.add((ModelGroupMember) item);
            else removeById(activity.groupMembers, id);
        }
        activity.updateSelectionText();
    }

    /** The list holds its own copies, so entries are matched by id. */
    private static void removeById(java.util.List<?> list, String id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Object entry = list.get(i);
            String entryId = entry instanceof ModelGroup ? String.valueOf(((ModelGroup) entry).getGroupId())
                    : entry instanceof ModelContact ? String.valueOf(((ModelContact) entry).getUserId())
                    : String.valueOf(((ModelGroupMember) entry).getUserId());
            if (id.equals(entryId)) {
                list.remove(i);
            }
        }
    }
}
