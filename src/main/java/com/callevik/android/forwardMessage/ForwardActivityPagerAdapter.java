/*
 * Supplies the pages of a tabbed pager whose titles and fragments depend on the activity's mode
 * string. The page count is fixed when the adapter is built, but the mode is read from the
 * activity on every call. Each page is one of the fragment instances the activity already holds;
 * this adapter creates none. An unknown mode, or a position the mode does not map, yields null.
 */
package com.callevik.android.forwardMessage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.callevik.policeERP.R;

public class ForwardActivityPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Returned unchanged by getCount, so it should match how many positions the current mode maps:
     * MODE_FORWARD_CHAT, MODE_SELECT_FRIEND_COLLEAGUE and MODE_FORWARD_FORM_TO_GROUP map one each,
     * and SELECT_ASSIGNEE maps two.
     */
    int tabCount;
    ActivityForwardMessage activity;
    public ForwardActivityPagerAdapter(FragmentManager fm, int tabCount, ActivityForwardMessage activity){
        super(fm);
        this.tabCount = tabCount;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The mode is read fresh on each call, so it must already be set on the activity and must
        // not be null, because equals is called on it.
        String mode;
        mode = activity.mode;
        if(mode.equals("MODE_FORWARD_CHAT")){
            switch (position){
                case 0:
                    return activity.getString(R.string.groups);
            }
        }else if (mode.equals("SELECT_ASSIGNEE")){
            // With tabCount 2 in SELECT_ASSIGNEE, position 0 is titled group members and position
            // 1 colleagues.
            switch (position){
                case 0:
                    return activity.getString(R.string.group_members);
                case 1:
                    return activity.getString(R.string.colleagues);
            }
        }else if (mode.equals("MODE_SELECT_FRIEND_COLLEAGUE")){
            switch(position){
                case 0:
                    return activity.getString(R.string.colleagues);
            }
        }else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")){
            switch(position){
                case 0:
                    return activity.getString(R.string.groups);
            }
        }
        // Reached for an unrecognised mode, or for a position that has no case in the matching
        // branch.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // The mode is read again here, so titles and fragments stay consistent only if the mode
        // does not change between the two calls.
        String mode;
        mode = activity.mode;
        if(mode.equals("MODE_FORWARD_CHAT")){
            switch (position){
                case 0:
                    // Hands back the activity's own fragment field, so the activity must create
                    // these fragments before the pager asks for pages.
                    return activity.groupsFragment;
            }
        }else if (mode.equals("SELECT_ASSIGNEE")){
            switch(position){
                case 0:
                    return activity.groupMembersFragment;
                case 1:
                    return activity.colleaguesFragment;
            }
        }else if (mode.equals("MODE_SELECT_FRIEND_COLLEAGUE")){
            switch(position){
                case 0:
                    return activity.colleaguesFragment;
            }
        }else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")){
            switch(position){
                case 0:
                    return activity.groupsFragment;
            }
        }
        return null;
    }
}
