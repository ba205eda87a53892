package com.callevik.android.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The pages of a chat screen, one per timeline tab of the host: the chat list, the scheduled
 * (created) tasks and the assigned tasks of the group or contact.
 */
public class ChatAdapter extends FragmentPagerAdapter {

    private final ActivityChatScreen host;
    private ModelGroup group;
    private final ModelContact contact;
    private final UUID chatId;
    private final boolean openComments;
    private final ObjectMapper objectMapper;
    private final String intentText;
    private final boolean highlightMedia;
    private ChatListFragment chatListFragment;

    public ChatAdapter(FragmentManager fragmentManager, ActivityChatScreen host, ModelGroup group, ModelGroupMember groupMember,
                       ModelContact contact, UUID chatId, boolean openComments, ObjectMapper objectMapper, String intentText,
                       boolean highlightMedia) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.host = host;
        this.group = group;
        this.contact = contact;
        this.chatId = chatId;
        this.openComments = openComments;
        this.objectMapper = objectMapper;
        this.intentText = intentText;
        this.highlightMedia = highlightMedia;
    }

    private ArrayList<TimeLineTab> tabs() {
        return host.timeLineTabs == null ? new ArrayList<TimeLineTab>() : host.timeLineTabs;
    }

    @Override
    public Fragment getItem(int position) {
        TimeLineTab tab = tabs().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupId", group != null ? group.getGroupId() : null);
        bundle.putSerializable("contactId", contact != null ? contact.getUserId() : null);
        bundle.putSerializable("chatId", chatId);
        Fragment fragment;
        if (TimeLineTab.SCHEDULER_TAB.equals(tab.getTabType())) {
            fragment = new MyCreatedTaskFragment();
        } else if (TimeLineTab.ASSIGNED_TASK_TAB.equals(tab.getTabType())) {
            fragment = new AssignedTasksFragment();
        } else {
            fragment = new ChatListFragment();
            bundle.putBoolean("open_group_chat", group != null);
            bundle.putBoolean("open_comments", openComments);
            bundle.putString("intentText", intentText);
            bundle.putBoolean("highlightMediaChat", highlightMedia);
            if (group != null && group.getSettings() != null
                    && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
                try {
                    bundle.putString("bundleFeatureVisibilityConfiguration",
                            objectMapper.writeValueAsString(group.getSettings().get("groupFeatureVisibilityConfiguration")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ChatListFragment) {
            chatListFragment = (ChatListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return tabs().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs().get(position).getTitle();
    }

    public ChatListFragment getChatListFragment() {
        return chatListFragment;
    }

    /**
     * Pages made after this use the updated group.
     */
    public void updateGroup(ModelGroup group) {
        this.group = group;
        notifyDataSetChanged();
    }
}
