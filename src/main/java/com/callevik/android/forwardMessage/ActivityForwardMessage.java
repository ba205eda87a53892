/*
 * Lets the user pick groups, contacts or group members and hands the picks back to the calling
 * activity as a result. readIntentExtras turns the intent into a mode, preselected contacts and an
 * optional chat or form summary. setupViews then builds one or two tabs, each with a
 * ContactsFragment, to suit that mode. The search view filters whichever fragment the pager is
 * showing. The public lists groups, contacts and groupMembers hold the picks; updateSelectionText
 * shows them, and the forward button returns them through sendSelectionResult.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.Contacts.ContactsFragment;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import di.AppComponent;
import validation.ValidationUtils;

/**
 * The base class drives the screen through the overridden hooks. readIntentExtras must run before
 * setupViews, which branches on mode. setupViews must run before bindListeners, which uses the
 * views it finds.
 */
public class ActivityForwardMessage extends ForwardMessageActivityBase implements TabLayout.OnTabSelectedListener, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener{
    //views
    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    RelativeLayout forwardsLayout;
    TextView selectedGroupsContactsText;
    public MaterialSearchView searchView;
    ImageView forwardButton;
    //fields
    public String mode;
    public String requestCode;
    public String groupId;
    //objects
    private ForwardActivityPagerAdapter pagerAdapter;
    //others
    private ModelChat chat;
    public ModelFormAnswerSummary formAnswerSummary;
    /**
     * Filled from SELECTED_IDS; each entry is a user UUID string used to load the matching contact
     * into contacts.
     */
    public HashSet<String> selectedIds = new HashSet<>(); //contact ids selected
    public int maxSelection;
    /**
     * groups, contacts and groupMembers are the three lists that sendSelectionResult returns and
     * updateSelectionText lists; within this class only contacts is filled, from SELECTED_IDS.
     */
    public List<ModelGroup> groups = new ArrayList<>();
    public List<ModelContact> contacts = new ArrayList<>(); //provide contacts marked as already selected
    public List<ModelGroupMember> groupMembers = new ArrayList<>();
    /**
     * Created in setupViews for the current mode; a fragment that the mode does not need stays
     * null.
     */
    public ContactsFragment groupsFragment;
    public ContactsFragment colleaguesFragment;
    boolean addContactSupport;
    public ContactsFragment groupMembersFragment;

    /**
     * Returns all three lists as extras even when they are empty, plus CHAT_ID when a chat was
     * loaded in MODE_FORWARD_CHAT or SELECT_ASSIGNEE, then closes with RESULT_OK. The Serializable
     * casts rely on the lists being ArrayList, as every assignment in this class makes them.
     */
    private void sendSelectionResult() {
        Intent intent = new Intent();
        intent.putExtra("GROUPS", (Serializable) groups);
        intent.putExtra("contacts", (Serializable) contacts);
        intent.putExtra("groupMembers", (Serializable) groupMembers);

        if (chat != null)
            intent.putExtra("CHAT_ID", chat.getChatId().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The choice comes back to the caller's onActivityResult under requestCode. The summary
     * travels as JSON; if writing it fails, the extra is left out and the screen still opens.
     */
    public static void launch(Activity activity, String mode, ModelFormAnswerSummary formAnswerSummary, int requestCode) {
        Intent intent = new Intent(activity, ActivityForwardMessage.class);
        intent.putExtra("MODE", mode);
        try {
            // readIntentExtras parses this JSON back into formAnswerSummary only in
            // MODE_FORWARD_FORM_TO_GROUP; the other modes ignore it.
            intent.putExtra("FORM_ANSWER_SUMMARY", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formAnswerSummary));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward_message;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // mode selects both the extras read below and the tabs that setupViews builds; a value
        // other than the four modes handled there leaves the pager with no tabs.
        mode = getIntent().getStringExtra("MODE");
        requestCode = getIntent().getStringExtra("REQUEST_CODE");
        // Defaults to 10 when the caller put no int under this exact key.
        maxSelection = getIntent().getIntExtra("int MAX_SELECTION", 10);
        addContactSupport = getIntent().getBooleanExtra("ADD_CONTACT_SUPPORT", false);

        // Each preselected id is parsed as a UUID and looked up in the local contact table by
        // USER_ID, keeping the first row. A query that throws SQLException is logged and that id
        // is skipped, so contacts can end up shorter than selectedIds.
        if (ValidationUtils.isPresent(getIntent().getStringArrayListExtra("SELECTED_IDS"))) {
            selectedIds = new HashSet<>(getIntent().getStringArrayListExtra("SELECTED_IDS"));
            contacts = new ArrayList<>();
            for (String id : selectedIds) {
                try {
                    ModelContact contact = AppComponent.Companion.getInstance().getContactDao().getDao().queryForEq(ModelContact.USER_ID, UUID.fromString(id)).get(0);
                    if (ValidationUtils.isPresent(contact))
                        contacts.add(contact);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }

        // Both chat modes load the chat by CHAT_ID so that sendSelectionResult can send its id
        // back; SELECT_ASSIGNEE also keeps groupId for the group-members tab.
        if (mode.equals("MODE_FORWARD_CHAT")) {
            String chatId = getIntent().getStringExtra("CHAT_ID");
            chat = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(chatId));
            System.out.println("model chat:" + chat.getText());
        } else if (mode.equals("SELECT_ASSIGNEE")) {
            groupId = getIntent().getStringExtra("groupId");
            String chatId = getIntent().getStringExtra("CHAT_ID");
            chat = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(chatId));
        } else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
            // If the JSON cannot be read, the error is only logged and formAnswerSummary stays
            // null.
            String formAnswerSummaryJson = getIntent().getStringExtra("FORM_ANSWER_SUMMARY");
            try {
                formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(formAnswerSummaryJson, ModelFormAnswerSummary.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void bindListeners() {
        tabLayout.addOnTabSelectedListener(this);
        // A tap returns whatever the three lists hold at that moment.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelectionResult();
            }
        });
    }

    @Override
    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar_forwardMessage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.select);
        }
    }

    @Override
    protected void setupViews() {
        forwardsLayout = findViewById(R.id.activity_forward_message_forwards_layout);
        selectedGroupsContactsText = findViewById(R.id.activity_forward_message_selectedGroupsContacts);
        forwardButton = findViewById(R.id.activity_forward_message_forwards);
        tabLayout = findViewById(R.id.tabLayout_forwardMessage);
        viewPager = findViewById(R.id.pager_forwardMessage);
        searchView = findViewById(R.id.search_view);
        searchView.setCursorDrawable(R.drawable.cursor_white);
        searchView.setOnSearchViewListener(this);
        searchView.setOnQueryTextListener(this);

        //configure tabs
        if (mode.equals("MODE_FORWARD_CHAT")) {
            // Every mode except SELECT_ASSIGNEE builds a single tab and hides the tab strip.
            // SELECT_ASSIGNEE adds group members first and colleagues second.
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_group)));
            groupsFragment = ContactsFragment.newInstance("GROUPS", addContactSupport);
            tabLayout.setVisibility(View.GONE);
        } else if (mode.equals("SELECT_ASSIGNEE")) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.group_members)));
            groupMembersFragment = ContactsFragment.newGroupInstance("groupMembers", groupId);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_colleagues)));
            colleaguesFragment = ContactsFragment.newInstance("colleagues", addContactSupport);
        } else if (mode.equals("MODE_SELECT_FRIEND_COLLEAGUE")) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_colleagues)));
            // Only this mode hands the preselected contacts to its fragment.
            colleaguesFragment = ContactsFragment.newSelectionInstance("colleagues", addContactSupport, (ArrayList<ModelContact>) contacts);
            tabLayout.setVisibility(View.GONE);
        } else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_group)));
            groupsFragment = ContactsFragment.newInstance("GROUPS", addContactSupport);
            tabLayout.setVisibility(View.GONE);
        }

        // The page count comes from the tabs added above. setupWithViewPager listens for adapter
        // changes, so setting the adapter afterwards makes TabLayout repopulate its tabs from that
        // adapter.
        pagerAdapter = new ForwardActivityPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), this);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onActivityReady() {

    }

    /**
     * Rebuilds the summary from scratch: groups, then contacts, then group members, each name
     * followed by a comma. For example, group "A" and contact "B" give "A,B,". The bar is hidden
     * only while all three lists are empty.
     */
    public void updateSelectionText() {
        //configure
        selectedGroupsContactsText.setText(null);
        if (!groups.isEmpty())
            for (ModelGroup group : groups) {
                selectedGroupsContactsText.append(group.getLocalisedName() + ",");
            }
        if (!contacts.isEmpty())
            for (ModelContact contact : contacts) {
                selectedGroupsContactsText.append(contact.getName() + ",");
            }
        if (!groupMembers.isEmpty())
            for (ModelGroupMember groupMember : groupMembers) {
                selectedGroupsContactsText.append(groupMember.getUserName() + ",");
            }

        if (groups.isEmpty() && contacts.isEmpty() && groupMembers.isEmpty())
            forwardsLayout.setVisibility(View.GONE);
        else
            forwardsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map straight onto pager pages.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Searches the page on screen, and does nothing until that fragment's adapter exists.
     * adapter.loadItems is called before every search. Colleagues pages then run searchColleagues,
     * and other pages filter inside the adapter. Returning false leaves the search view's own
     * handling in place.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        ContactsFragment fragment = (ContactsFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment.adapter != null) {
            fragment.adapter.loadItems();
            if (fragment.mode.equals("colleagues"))
                fragment.searchColleagues(s, "FROMACTIVITYFORWARDMESSAGE");
            else
                fragment.adapter.filterItems(s, "FROMACTIVITYFORWARDMESSAGE");
        }
        return false;
    }

    @Override
    public void onSearchViewShown() {

    }

    /**
     * Does exactly what onQueryTextChange(String) does.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        ContactsFragment fragment = (ContactsFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment.adapter != null) {
            fragment.adapter.loadItems();
            if (fragment.mode.equals("colleagues"))
                fragment.searchColleagues(s, "FROMACTIVITYFORWARDMESSAGE");
            else
                fragment.adapter.filterItems(s, "FROMACTIVITYFORWARDMESSAGE");
        }
        return false;
    }

    //======================================================================
    //                 Menu
    //======================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forward_screen_menu, menu);
        MenuItem item = menu.findItem(R.id.search);
        Drawable drawable = item.getIcon();
        if (drawable != null) {
            // mutate gives this icon its own drawable state, so the tint does not spread to other
            // uses of the same resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(ActivityForwardMessage.this,
                    R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        // Ties the search view to the toolbar's search item so that the item opens it.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without setResult, so the caller receives RESULT_CANCELED and no
        // extras.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
