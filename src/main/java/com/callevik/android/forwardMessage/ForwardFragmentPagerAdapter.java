/*
 * Builds one ForwardFragment tab for each entry in a list of tab keys. Every tab receives the same
 * group id, selected-members list, select and dont-open-chat flags and search filter; only the key
 * passed differs. Titles come from mapping each key to a string resource.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.callevik.android.models.SearchContactPOJO;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import validation.ValidationUtils;

public class ForwardFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private ArrayList tabKeys;
    private Context context;
    private boolean selectMode;
    private boolean dontOpenChatScreen;
    private ArrayList selectedMembers;
    private String groupId;
    private SearchContactPOJO searchFilter;

    public ForwardFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList tabKeys, String groupId, ArrayList selectedMembers, boolean selectMode, boolean dontOpenChatScreen, SearchContactPOJO searchFilter){
        super(fm);
        this.context = context;
        this.tabKeys = tabKeys;
        this.selectedMembers = selectedMembers;
        this.selectMode = selectMode;
        this.dontOpenChatScreen = dontOpenChatScreen;
        this.searchFilter= searchFilter;
        this.groupId=groupId;
    }
    /**
     * Keys other than contact and assignee group member fall back to the groups title; for
     * example, "MODEL_GROUP" and any unexpected key both show groups.
     */
    private String getTitleForKey(String key){
        switch (key){
            case "MODEL_CONTACT":
                return context.getString(R.string.contacts);
            case "MODEL_GROUP":
                return context.getString(R.string.groups);
            case "MODEL_ASSIGNEE_GROUP_MEMBER":
                return context.getString(R.string.group_members);

            default:
                return context.getString(R.string.groups);
        }
    }
    @Override
    public int getCount() {
        // A null or empty key list gives zero tabs instead of failing.
        if (ValidationUtils.isNotEmpty(tabKeys)) {
            return tabKeys.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each key must be a String, or the cast throws.
        return  getTitleForKey((String) tabKeys.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it needs a fragment for the position, so a new
        // ForwardFragment is built from the tab key plus the settings shared by every tab.
        return ForwardFragment.newInstance((String)tabKeys.get(position), groupId,selectedMembers,selectMode,dontOpenChatScreen,this.searchFilter);
    }
}
