package com.callevik.android.staging;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.adapters.ColleaguesPagerAdapter;
import com.callevik.policeERP.R;

/**
 * The new-chat screen (opened with "REQUEST_TYPE" 1): the colleagues' page of
 * ColleaguesPagerAdapter, whose entry on top invites a phone contact and whose rows open the chat
 * with the colleague tapped; the toolbar's search narrows the colleagues.
 */
public class NewChatActivity extends NewChatActivityHiltBase {

    private ColleaguesPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.view_pager);
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.colleagues);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pagerAdapter = new ColleaguesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.add(Menu.NONE, Menu.NONE, 0, R.string.search);
        SearchView searchView = new SearchView(this);
        searchItem.setActionView(searchView);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                pagerAdapter.setSearchQuery(query, viewPager.getCurrentItem());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                pagerAdapter.setSearchQuery(newText, viewPager.getCurrentItem());
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
