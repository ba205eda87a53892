/*
 * Lets the user pick assignees for a chat action across tabs, one tab per entry in the action's
 * assignee list. Extras are read first, then parallel per-tab lists are built, where index i in
 * assigneeIds, tabTitles, tabLoaded, tabAssignees and filteredTabAssignees is always entry i of
 * that list. Tabs are first seeded from the cache and then refreshed from the network. A search
 * filters the current tab by name. Send turns the selection into a queued chat action, saves and
 * sends it, and returns the chat id.
 */
package com.callevik.android.ui.main.assignee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;
import app.api.CompanyApi;
import app.api.FormApi;
import app.api.ResultCallback;
import app.api.StringCallback;
import app.util.ChatMessageHelper;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AssigneePojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.slider.SlidingTabLayout;
import com.callevik.android.ui.tag.AssigneeTagView;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import validation.ValidationUtils;

public class ActivityAssignee extends AssigneeBaseActivity
        implements MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    LinearLayout assigneeScrollLayout;
    Toolbar toolbar;
    MaterialSearchView searchView;
    ViewPager viewPager;
    ImageView sendButton;
    FormApi assigneeService;
    /**
     * This one list is handed to every AssigneeListFragment. The send button requires it to be
     * non-empty, and queueAction turns its entries into assignee records.
     */
    ArrayList<AssigneeList> assignees;
    ArrayList<UUID> assigneeIds;
    ArrayList<String> tabTitles;
    /**
     * Starts true for each tab and is set false once that tab's fetch result arrives. The value is
     * passed to the tab's fragment.
     */
    ArrayList<Boolean> tabLoaded;
    ArrayList<ArrayList<AssigneeList>> tabAssignees;
    /**
     * Holds what the pager actually shows: either the same inner lists as tabAssignees, or a
     * name-filtered subset for the tab searched.
     */
    ArrayList<ArrayList<AssigneeList>> filteredTabAssignees;
    UUID answerId;
    UUID companyId;
    UUID groupId;
    UUID formId;
    Action action;
    AssigneePagerAdapter pagerAdapter;
    FragmentManager fragmentManager;
    ModelChat modelChat;
    MenuItem searchMenuItem;
    private SlidingTabLayout tabLayout;
    /**
     * Stays empty unless the remark dialog supplies text.
     */
    String remark= "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignee);
        assigneeScrollLayout = findViewById(R.id.scrollAssigneeLinearLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        viewPager = findViewById(R.id.assignee_view_pager);
        sendButton = findViewById(R.id.sendButton);
        tabLayout = (SlidingTabLayout) findViewById(R.id.transaction_sliding_tabs);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.assignee_selection);

        tabAssignees = new ArrayList<>();
        filteredTabAssignees = new ArrayList<>();
        assignees = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        assigneeService = ApiClient.getInstance().createService(FormApi.class);
        searchView.setCursorDrawable(R.drawable.cursor_white);
        searchView.setOnQueryTextListener(this);

        // Order matters: initTabData needs action from the extras, refreshFilteredAssignees needs
        // assigneeIds, and the adapter's count comes from tabTitles.
        readIntentExtras();
        initTabData();
        refreshFilteredAssignees();
        pagerAdapter = new AssigneePagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        setupTabLayout();
        fetchAllTabAssignees();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected only a message is shown. When the action asks for a
                // remark, submission waits for the dialog text.
                if(ValidationUtils.isNotEmpty(assignees)) {
                    if(action.getRemark()) {
                        InputDialogFragment.showDialog(new StringCallback() {
                            @Override
                            public void onTextReceived(String text) {
                                remark = text;
                                submitAssignment();
                            }
                        }, ActivityAssignee.this,  "Assign",  "Enter Remarks");
                    } else {
                        submitAssignment();
                    }
                } else {
                    showMessage(getString(R.string.text_please_select_assignee));
                }
            }
        });

    }

    /**
     * Fetch assignees and show tabs;
     */
    private void fetchAllTabAssignees() {
        // i matches the entry's position, the same order initTabData used, so each callback writes
        // into its own tab slot.
        int i = 0;
        // The cast through raw List treats each entry as a map with id, type and title keys.
        for (HashMap<String, String> assigneeFilter : (List<HashMap<String, String>>) (List) action.getAssigneeList()) {
            fetchTabAssignees(assigneeFilter, i);
            i++;
        }
    }

    private void refreshFilteredAssignees() {
        tabAssignees.clear();
        ArrayList<AssigneeList> assigneeList;
        for (UUID assigneeId : assigneeIds) {
            // The cache is keyed by the tab's filter id. A missing or empty entry still adds an
            // empty list, so the indices stay aligned with assigneeIds.
            assigneeList = (ArrayList<AssigneeList>) ApplicationFile.getInstance().getCache().get(assigneeId);
            if (ValidationUtils.isNotEmpty(assigneeList)) {
                tabAssignees.add(assigneeList);
            } else {
                tabAssignees.add(new ArrayList<AssigneeList>());
            }
        }
        filteredTabAssignees.clear();
        // addAll copies list references, so at first both outer lists point at the same inner
        // lists.
        filteredTabAssignees.addAll(tabAssignees);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        action = (Action) extras.get("actionObject");
        modelChat = (ModelChat) extras.get("modelChat");
        // UUID.fromString throws on a missing or malformed string, so all four id extras must be
        // present and valid.
        companyId = UUID.fromString(intent.getStringExtra("companyId"));
        groupId = UUID.fromString(intent.getStringExtra("groupId"));
        answerId = UUID.fromString(intent.getStringExtra("answerId"));
        formId = UUID.fromString(intent.getStringExtra("formId"));
    }

    private void submitAssignment() {
        // The action is queued before finish. The result intent carries the chat id as a string.
        queueAction(action, remark, answerId, assignees);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("chatId", String.valueOf(modelChat.getChatId()));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void fetchTabAssignees(HashMap<String, String> assigneeFilter, final int index) {
        final ArrayList<AssigneeList> assigneeLists = new ArrayList<>();
        String value = assigneeFilter.get("id");
        String type = assigneeFilter.get("type");
        // The type is compared lower-cased: "colleagues" or "company", in any case, fetches all
        // company employees, and any other type fetches master users for the filter id.
        ApiClient.enqueueWithSuccessOnly(!type.toLowerCase().equals("COLLEAGUES".toLowerCase())
                        && !type.toLowerCase().equals("company")
                        ? assigneeService.getCompanyMasterUsers(companyId, UUID.fromString(value))
                        : ApiClient.getInstance().createService(CompanyApi.class).getAllCompanyEmployees(companyId),
                "", new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                ArrayList<Object> rawAssignees = (ArrayList<Object>) result.getResponse();
                for (Object rawAssignee : rawAssignees) {
                    AssigneeList assigneeList = ApplicationFile.getInstance().getObjectMapper().convertValue(rawAssignee, AssigneeList.class);
                    try {
                        // The same growing list is put under the tab's id on each pass, so the
                        // cache ends up holding every converted assignee. An empty response never
                        // runs the loop and leaves the cache unchanged. Put failures are only
                        // printed.
                        ApplicationFile.getInstance().getCache().put(UUID.fromString(value), assigneeLists);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    assigneeLists.add(assigneeList);
                }
                tabLoaded.set(index, false);
                tabAssignees.set(index, assigneeLists);
                // Rebuilding the whole filtered list drops any search filter still active on any
                // tab.
                filteredTabAssignees.clear();
                filteredTabAssignees.addAll(tabAssignees);
                viewPager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void initTabData() {
        assigneeIds = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabLoaded = new ArrayList<>();
        for (HashMap<String, String> assigneeFilter : (List<HashMap<String, String>>) (List) action.getAssigneeList()) {
            assigneeIds.add(UUID.fromString(assigneeFilter.get("id")));
            tabTitles.add(assigneeFilter.get("title"));
            // Every tab starts true until its fetch callback runs.
            tabLoaded.add(true);
        }
    }

    private void queueAction(Action action, String assigneeText, UUID answerId, ArrayList<AssigneeList> selectedAssignees) {
        ActionValue actionValue = new ActionValue();
        actionValue.setValue(action.getValue());
        actionValue.setActionType(action.getActionType());
        actionValue.setRemark(assigneeText);
        // The form answer stored for answerId is looked up here and its answer copied into the
        // action value.
        actionValue.setAnswer(appComponent.getFormAnswerDao().findByAnswerId(answerId).getAnswer());

        ArrayList<AssigneePojo> assigneePojos = new ArrayList<>();
        AssigneePojo pojo;
        for (AssigneeList assigneeList : selectedAssignees) {
            pojo = new AssigneePojo();
            pojo.setName(assigneeList.getName());
            pojo.setAssignee(assigneeList.getUserId());
            // Every selected assignee gets the fixed mode "USERMASTER" and its user id as the
            // assignee.
            pojo.setMode("USERMASTER");
            assigneePojos.add(pojo);
        }

        modelChat.setActionValue(actionValue);
        modelChat.setAction(action);
        modelChat.setSelectedAssigneeList(assigneePojos);
        // The chat is marked QUEUED and saved to the local DAO before sendChat is called with
        // false.
        modelChat.setStatus("QUEUED");
        appComponent.getChatDao().saveChat(modelChat);
        ChatMessageHelper.sendChat(modelChat, false);
    }

    private void setupTabLayout() {
        tabLayout.setDistributeEvenly(false);
        tabLayout.setSelected(true);

        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab position gets the same white indicator.
                return getResources().getColor(R.color.white);
            }
        });

        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // Linked to the pager last, after the colorizer and listener are set.
        tabLayout.setViewPager(viewPager);
    }


    class AssigneePagerAdapter extends FragmentStatePagerAdapter {

        public AssigneePagerAdapter(FragmentManager frag) {
            super(frag);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // A fragment is built only when the filtered list has an entry at this position.
            // Otherwise null is returned.
            if(filteredTabAssignees.size() > 0 && filteredTabAssignees.size() - 1 >= position) {
                fragment = new AssigneeListFragment(ActivityAssignee.this, tabLoaded.get(position), filteredTabAssignees.get(position), assignees);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every fragment on
            // notifyDataSetChanged, so replaced lists reach new fragments.
            return POSITION_NONE;
        }
    }

    /**
     * The layout's content is replaced by one fresh tag view built from the given list.
     */
    public void showScrollAssignees(ArrayList<AssigneeList> assignees) {
        AssigneeTagView tagView = new AssigneeTagView(this);
        tagView.setAssigneeScrollView(assignees);
        assigneeScrollLayout.removeAllViews();
        assigneeScrollLayout.addView(tagView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.loaction_search_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(searchMenuItem);
        searchMenuItem.setVisible(true);
        searchMenuItem.setEnabled(true);

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public boolean onQueryTextChange(String query) {
        ArrayList<AssigneeList> filteredAssignee = new ArrayList<>();
        // Matching is a case-insensitive substring test on the current tab's full list, so query
        // "an" keeps "Anita". An empty query keeps everyone, which restores the tab.
        for(AssigneeList a : tabAssignees.get(viewPager.getCurrentItem())) {
            if(a.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredAssignee.add(a);
            }
        }
        // Only the current tab's filtered slot changes. Other tabs keep whatever filter they last
        // had.
        filteredTabAssignees.set(viewPager.getCurrentItem(), filteredAssignee);
        viewPager.getAdapter().notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    @Override
    public String getScreenName() {
        return "ActivityAssignee";
    }
}
