/*
 * Shows the child nodes under an optional parent node as scrollable, centered tabs backed by a
 * ViewPager, and swaps in an empty-state layout when there are no nodes. newInstance stores the
 * parent id in the arguments, and onCreateView reads it back. onCreateView then builds a
 * NodeTabsAdapter from the inherited repository and the child fragment manager, links the tabs to
 * the pager and sets visibility.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.callevik.android.adapters.NodeTabsAdapter;
import com.callevik.policeERP.R;

import app.util.CollectionUtils;

public class HomeNodeFragment extends TileFragmentHiltBase {

    public static HomeNodeFragment newInstance(String parentNodeId)
    {

        HomeNodeFragment homeNodeFragment = new HomeNodeFragment();
        Bundle bundle = new Bundle();
        // A null id is left out of the bundle, so onCreateView leaves parentNodeId null and the
        // adapter receives null.
        if (parentNodeId != null)
        {
            bundle.putString("parentNodeId", parentNodeId);
        }

        homeNodeFragment.setArguments(bundle);

        return homeNodeFragment;
    }

    String parentNodeId;

    NodeTabsAdapter pagerAdapter;
    TabLayout tabLayout;
    public ViewPager viewPager;

    public LinearLayout noResourcesLayout;



    /**
     * Requires onCreateView to have run, because it reads pagerAdapter and both views that are set
     * there.
     */
    public void updateVisibility()
    {
        // When the adapter reports no nodes, the pager is hidden and the no-resources layout is
        // shown; otherwise the reverse.
        if (CollectionUtils.isEmpty(pagerAdapter.getNodes()))
        {
            viewPager.setVisibility(View.GONE);
            noResourcesLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            noResourcesLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_node_fragment, container,
                false);



        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


        viewPager = view.findViewById(R.id.pager);
        noResourcesLayout = view.findViewById(R.id.linearNoResources);

        if (getArguments() != null && getArguments().getString("parentNodeId", null) != null) {
            parentNodeId = getArguments().getString("parentNodeId", null);
        }

        pagerAdapter = new NodeTabsAdapter(repository,getChildFragmentManager(),parentNodeId);
        viewPager.setAdapter(pagerAdapter);

        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        updateVisibility();

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
