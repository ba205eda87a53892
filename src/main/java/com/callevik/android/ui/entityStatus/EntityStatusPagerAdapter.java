/*
 * Supplies the tabs of the entity status pager: delivered, seen and, only when the chat has media,
 * opened. Each tab is a new fragment that receives the same activity argument bundle. The chat
 * model passed in decides the tab count, and the context is used for the tab titles.
 */
package com.callevik.android.ui.entityStatus;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callevik.android.models.ModelChat;
import com.callevik.policeERP.R;

import validation.ValidationUtils;

public class EntityStatusPagerAdapter extends FragmentPagerAdapter {

    private Bundle arguments;
    private ModelChat chat;
    private Context context;

    /**
     * Create a new adapter with the given objects.
     *
     * @param fm  fragment manager to be used
     * @param arguments bundle of activity Arguments
     */
    public EntityStatusPagerAdapter(Context context, FragmentManager fm, Bundle arguments, ModelChat model) {
        super(fm);
        this.arguments = arguments;
        chat = model;
        this.context = context;

    }

    @Override
    public int getCount() {
        // Without media there are 2 tabs, so position 2 (opened) is never requested; with media
        // there are 3, so positions 0 to 2 all map to a fragment.
        if(ValidationUtils.isEmpty(chat.getMedia())){
            return 2;
        }
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Stays null for any position outside 0 to 2, giving that tab no title.
        String title = null;
        switch (position) {
            case 0:
                title = context.getString(R.string.delivered);
                break;

            case 1:
                title = context.getString(R.string.seen);
                break;
            case 2:
                title = context.getString(R.string.opened);
                break;

        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                DeliveredStatusFragment deliveredStatusFragment = new DeliveredStatusFragment();
                // One bundle instance is shared by all tabs, so a change to it by one fragment is
                // visible to the others.
                deliveredStatusFragment.setArguments(arguments);
                return deliveredStatusFragment;

            case 1:
                SeenStatusFragment seenStatusFragment = new SeenStatusFragment();
                seenStatusFragment.setArguments(arguments);
                return seenStatusFragment;

            case 2:
                OpenStausFragment openStausFragment = new OpenStausFragment();
                openStausFragment.setArguments(arguments);
                return openStausFragment;
        }
        // Reached only for positions outside 0 to 2, which getCount never produces.
        return null;
    }
}
