/*
 * Pager adapter with a single page: a colleagues ContactsFragment created together with the
 * adapter, which also forwards search text to that page.
 */
package com.callevik.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callbacks.StringCallback;

import com.callevik.android.ui.Contacts.ContactsFragment;

public class ColleaguesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public ColleaguesPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public ContactsFragment contactsFragment = ContactsFragment.newInstance("colleagues",true);

    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Any position returns the same fragment instance.
     */
    @Override
    public Fragment getItem(int pos) {
            return contactsFragment;
    }
    /**
     * Casts the page to StringCallback, so the fragment must implement it or this throws
     * ClassCastException.
     */
    public void setSearchQuery(String query, int currentItem){
        ((StringCallback) getItem(currentItem)).onTextChanged(query);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return "Colleagues";
    }


}
