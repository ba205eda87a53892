/*
 * Shows one pager page, a ForwardFragment, for each entry of an open-mode list, and returns the
 * members picked on those pages to the caller. The static start methods pack the list, preselected
 * members, a selection limit and mode flags into an intent and start the screen for a result.
 * onCreate reads these values back, binds the views and passes everything to
 * ForwardFragmentPagerAdapter. Fragments are looked up by their pager tag whenever their picks are
 * needed: the forward button merges them, onReset rebuilds the toolbar title from them and
 * onComplete returns them.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import app.util.ViewUtilities;
import validation.ValidationUtils;

public class ForwardActivity extends ForwardActivityBase implements ForwardSelectionCallback {

    ForwardPresenter<Object> presenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.forward_view_pager)
    ViewPager forwardViewPager;
    @BindView(R.id.forward_button)
    Button forwardButton;
    /**
     * Set in onCreate and used to find the pager's fragments by tag, so the selection code depends
     * on onCreate having run.
     */
    private FragmentManager fragmentManager;
    /**
     * Read only by onComplete, where a value of 1 switches to each fragment's newlySelected list.
     */
    private int maxSelectionLimit;
    private boolean selectMode;
    /**
     * Its size sets how many fragment tags the loops probe; a single entry hides the tab strip.
     */
    private ArrayList openModeList;
    private ArrayList selectedForwardedMembers;
    private String groupId;
    private boolean dontOpenChatScreen;
    private SearchContactPOJO searchContactPojo;
    private ForwardFragmentPagerAdapter pagerAdapter;

    /**
     * Missing extras fall back to select mode off, a limit of 5, DONT_OPEN_CHAT_SCREEN false, and
     * null for the member lists, search POJO and group id. Because start sets only some extras,
     * GROUP_ID, for example, stays null unless startWithGroup was used.
     */
    private void readIntentExtras() {
        setOpenModeList(getIntent().getParcelableArrayListExtra("OPEN_MODE_LIST"));
        setSelectMode(getIntent().getBooleanExtra("SELECT_MODE", false));
        setSelectedForwardedMembers(getIntent().getParcelableArrayListExtra("SELECTED_FORWARDED_MEMBERS"));
        setMaxSelectionLimit(getIntent().getIntExtra("MAX_SELECTION_LIMIT", 5));
        setDontOpenChatScreen(getIntent().getBooleanExtra("DONT_OPEN_CHAT_SCREEN", false));
        setSearchContactPojo((SearchContactPOJO) getIntent().getSerializableExtra("SEARCH_CONTACT_POJO"));
        setGroupId(getIntent().getStringExtra("GROUP_ID"));
    }

    /**
     * Select mode hides both the forward button and the tabs, so the button cannot return a result
     * in that mode; a single open mode hides only the tabs.
     */
    private void updateTabVisibility() {
        if (ValidationUtils.isTrue(isSelectMode())) {
            forwardButton.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
        if (ValidationUtils.isNotEmpty(getOpenModeList()) && getOpenModeList().size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void setupForwardButton() {
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from all pages are merged in page order; a position whose fragment the
                // pager has not created gives null and adds nothing.
                ArrayList selectedMembers = new ArrayList<>();

                for (int i = 0; i < openModeList.size(); i++) {
                    // fragments of the view pager are tagged by the pager's id and their position
                    ForwardFragment fragment = (ForwardFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                    if (fragment != null && ValidationUtils.isNotEmpty(fragment.getSelectedMembers())) {
                        selectedMembers.addAll(fragment.getSelectedMembers());
                    }
                }

                // An empty merge keeps the screen open and shows a prompt instead of returning an
                // empty result.
                if (ValidationUtils.isEmpty(selectedMembers)) {
                    showMessage(getString(R.string.please_select_atleast_1_recipient));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED_MEMBERS", selectedMembers);
                    intent.putExtra("OPEN_MODE_LIST", getOpenModeList());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.forward_activity_title);
    }

    /**
     * All four starters put the same base extras. They differ only in the added
     * SEARCH_CONTACT_POJO, or GROUP_ID with DONT_OPEN_CHAT_SCREEN, and in the request code: 921
     * for startForResultForMembers, 919 for the others. The context must unwrap to an Activity, or
     * the cast throws ClassCastException.
     */
    public static void start(Context context, ArrayList openModeList, ArrayList selectedForwardedMembers, int maxSelectionLimit, boolean selectMode) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putExtra("MAX_SELECTION_LIMIT", maxSelectionLimit);
        intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedForwardedMembers);
        intent.putExtra("SELECT_MODE", selectMode);
        Activity activity = (Activity) ViewUtilities.unwrapBaseContext(context);
        activity.startActivityForResult(intent, 919);
    }

    public static void startWithSearchContact(Context context, ArrayList openModeList, ArrayList selectedForwardedMembers, int maxSelectionLimit, boolean selectMode, SearchContactPOJO searchContactPojo) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putExtra("MAX_SELECTION_LIMIT", maxSelectionLimit);
        intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedForwardedMembers);
        intent.putExtra("SELECT_MODE", selectMode);
        intent.putExtra("SEARCH_CONTACT_POJO", searchContactPojo);
        Activity activity = (Activity) ViewUtilities.unwrapBaseContext(context);
        activity.startActivityForResult(intent, 919);
    }

    public static void startWithGroup(Context context, ArrayList openModeList, ArrayList selectedForwardedMembers, String groupId, int maxSelectionLimit, boolean selectMode, boolean dontOpenChatScreen) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putExtra("MAX_SELECTION_LIMIT", maxSelectionLimit);
        intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedForwardedMembers);
        intent.putExtra("SELECT_MODE", selectMode);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("DONT_OPEN_CHAT_SCREEN", dontOpenChatScreen);
        Activity activity = (Activity) ViewUtilities.unwrapBaseContext(context);
        activity.startActivityForResult(intent, 919);
    }

    public static void startForResultForMembers(Context context, ArrayList openModeList, ArrayList selectedForwardedMembers, int maxSelectionLimit, boolean selectMode) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putExtra("MAX_SELECTION_LIMIT", maxSelectionLimit);
        intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedForwardedMembers);
        intent.putExtra("SELECT_MODE", selectMode);
        Activity activity = (Activity) ViewUtilities.unwrapBaseContext(context);
        activity.startActivityForResult(intent, 921);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        ButterKnife.bind(this);
        readIntentExtras();
        setupToolbar();
        updateTabVisibility();
        fragmentManager = getSupportFragmentManager();
        // Every value read from the intent reaches the fragments only through this adapter, which
        // is why readIntentExtras runs first.
        pagerAdapter = new ForwardFragmentPagerAdapter(this, fragmentManager, getOpenModeList(), getGroupId(), getSelectedForwardedMembers(), isSelectMode(), dontOpenChatScreen, getSearchContactPojo());
        forwardViewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the tabs are built from the adapter at once.
        tabLayout.setupWithViewPager(forwardViewPager);
        setupForwardButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Combines each page's count into one title, such as "2 contacts and 1 group" for two contacts
     * on page 0 and one group on page 1. A count of 1 uses the singular string. The separator is
     * added only after an earlier page has added text. Open modes outside the three cases add no
     * count, and an empty result restores the default title.
     */
    private void updateTitle() {
        String title = "";

        for (int i = 0; i < openModeList.size(); i++) {
            ForwardFragment fragment = (ForwardFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
            if (fragment != null && ValidationUtils.isNotEmpty(fragment.getSelectedMembers())) {
                if (ValidationUtils.isGreaterThan(i, 0) && ValidationUtils.isNotEmptyString(title)) {
                    title = title + " " + getString(R.string.and) + " ";
                }
                switch (fragment.getOpenMode()) {
                    case "MODEL_CONTACT":
                        if (fragment.getSelectedMembers().size() == 1) {
                            title = title + "1 " + getString(R.string.contact);
                        } else {
                            title = title + fragment.getSelectedMembers().size() + " " + getString(R.string.contacts);
                        }
                        break;
                    case "MODEL_GROUP":
                        if (fragment.getSelectedMembers().size() == 1) {
                            title = title + "1 " + getString(R.string.group);
                        } else {
                            title = title + fragment.getSelectedMembers().size() + " " + getString(R.string.groups);
                        }
                        break;
                    case "MODEL_ASSIGNEE_GROUP_MEMBER":
                        if (fragment.getSelectedMembers().size() == 1) {
                            title = title + "1 " + getString(R.string.group_member);
                        } else {
                            title = title + fragment.getSelectedMembers().size() + " " + getString(R.string.group_members);
                        }
                        break;
                }
            }
        }

        if (ValidationUtils.isNotEmptyString(title))
            getSupportActionBar().setTitle(title);
        else
            getSupportActionBar().setTitle(R.string.forward_activity_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forward_activity_menu, menu);
        menu.findItem(R.id.search);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public ArrayList getOpenModeList() {
        return openModeList;
    }

    public String getGroupId() {
        return groupId;
    }

    public SearchContactPOJO getSearchContactPojo() {
        return searchContactPojo;
    }

    public ArrayList getSelectedForwardedMembers() {
        return selectedForwardedMembers;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setDontOpenChatScreen(boolean dontOpenChatScreen) {
        this.dontOpenChatScreen = dontOpenChatScreen;
    }

    public void setOpenModeList(ArrayList openModeList) {
        this.openModeList = openModeList;
    }

    @Override
    public void onComplete() {
        // Each pass replaces the list instead of adding to it, so the returned members come from
        // the last page's fragment. A limit of 1 uses that fragment's newlySelected instead of its
        // selectedMembers.
        for (int i = 0; i < openModeList.size(); i++) {
            ForwardFragment fragment = (ForwardFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
            if (maxSelectionLimit == 1)
                setSelectedForwardedMembers((ArrayList) fragment.newlySelected);
            else
                setSelectedForwardedMembers((ArrayList) fragment.selectedMembers);
        }

        // Unlike the forward button, this path returns the list even when it is empty.
        Intent intent = new Intent();
        intent.putExtra("SELECTED_MEMBERS", getSelectedForwardedMembers());
        intent.putExtra("OPEN_MODE_LIST", getOpenModeList());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMaxSelectionLimit(int maxSelectionLimit) {
        this.maxSelectionLimit = maxSelectionLimit;
    }

    public void setSearchContactPojo(SearchContactPOJO searchContactPojo) {
        this.searchContactPojo = searchContactPojo;
    }

    public void setSelectedForwardedMembers(ArrayList selectedForwardedMembers) {
        this.selectedForwardedMembers = selectedForwardedMembers;
    }

    @Override
    public void onReset() {
        updateTitle();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
