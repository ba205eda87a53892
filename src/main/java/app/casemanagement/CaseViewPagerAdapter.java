/*
 * Supplies FragmentPagerAdapter pages from lists filled by addFragment, where position i is the
 * i-th page added. getCount reads the fragment list's size, and getItem and getPageTitle index the
 * lists directly, so pages must be added before the pager asks for them.
 */
package app.casemanagement;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CaseViewPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final Context context;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    private final List<Boolean> enabledFlags = new ArrayList<>();

    public CaseViewPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    // Page count
    @Override
    public int getCount() {
        return fragments.size();
    }

    // Page title
    @Override
    public CharSequence getPageTitle(int position) {
        // position must be in 0..getCount()-1, or List.get throws IndexOutOfBoundsException.
        return titles.get(position);
    }

    // Page fragment
    @Override
    public Fragment getItem(int position) {
        // The same range rule applies here: only 0..getCount()-1 is valid.
        return fragments.get(position);
    }

    /**
     * Appends to all three lists at once, which keeps them the same length so a position selects
     * the matching fragment and title.
     */
    public void addFragment(Fragment fragment, CharSequence name) {
        fragments.add(fragment);
        titles.add(name);
        enabledFlags.add(true);
    }

    /**
     * Returns the backing list itself, so adding or removing through it changes getCount while
     * titles stay as they were.
     */
    public List<Fragment> getFragments(){
        return fragments;
    }
}
