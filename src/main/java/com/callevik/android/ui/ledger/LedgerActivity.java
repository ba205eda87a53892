/*
 * Shows one group member's ledger. onCreate reads the group and member from JSON intent extras,
 * binds the views, wires the load-more and reload buttons, then calls refreshLedgerView, which
 * picks a mode. For another member it shows add and deduct buttons and loads the total and the
 * statement. For the logged-in user it loads their own statement and total, or, for role
 * SUPERADMIN, every transaction in the group. Each loader enqueues an API call, turns the response
 * into LedgerResult entries, installs a fresh LedgerAdapter and moves lastRefreshTime below the
 * last entry; returning with code 5000 reloads.
 */
package com.callevik.android.ui.ledger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.LedgerAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.actions.LedgerLoadMoreListener;
import app.api.ApiClient;
import app.api.LedgerApi;
import app.api.ResultListener;
import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.ViewUtilities;

import de.greenrobot.event.EventBus;
import dialogs.ContactPickerDialog;
import com.fasterxml.jackson.core.type.TypeReference;

import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LedgerActivity extends LedgerActivityBase {
    public ModelGroup group;
    public ModelGroupMember member;
    ImageButton reloadButton;
    ProgressBar progressBar;
    ImageButton callButton;
    /**
     * Filled only when the member is the logged-in user with role USER, from the first entry of a
     * loaded list.
     */
    String creditorPhone;
    /**
     * Replaced as a whole by each load that parses; null until one does.
     */
    ArrayList<LedgerResult> ledgerEntries = null;
    public RecyclerView memberList;
    public TextView totalAmountText;
    public LinearLayout membersView;
    public CardView totalAmountCard;
    public LinearLayout loadMoreLayout;
    public Button loadMoreButton;
    /**
     * Static, so every instance shares it. It is reset at creation and on every refresh, and each
     * load sets it just below its last entry, where "load more" goes on.
     */
    public static long lastRefreshTime;
    /**
     * A new adapter is built on every non-empty load; none exists before the first one arrives.
     */
    LedgerAdapter ledgerAdapter;
    private EventBus eventBus = EventBus.getDefault();
    private void showCallButtonOnly() {
        callButton.setVisibility(View.VISIBLE);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Tapping passes the member's phone to AppUtils.callPhone. The member is read at click time,
     * not at setup.
     */
    private void setupCallButton() {
        callButton.setVisibility(View.VISIBLE);
        // Kept in a local because inside the anonymous listener this means the listener, not the
        // activity.
        LedgerActivity ledgerActivity = this;
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppUtils(ledgerActivity).callPhone(ledgerActivity, member.getUserPhone());
            }
        });
    }
    /**
     * Decides the screen mode from who the member is and starts the matching loads; called at
     * startup, by the reload button and after a 5000 result.
     */
    private void refreshLedgerView() {
        Button deductButton = findViewById(R.id.activity_ledger_btn_deduct);
        Button addButton = findViewById(R.id.activity_ledger_btn_add);

        // Viewing someone else; the ids are compared with equals, so the member's user id must be
        // non-null.
        if (!member.getUserId().equals(sessionManager.getLoggedInUserId())) {
            addButton.setVisibility(View.VISIBLE);
            deductButton.setVisibility(View.VISIBLE);

            String name = member.getUserName();
            // A null or empty name falls back to the phone, so a nameless member's title shows
            // their phone number.
            if (name == null || name.isEmpty())
                name = member.getUserPhone();

            getSupportActionBar().setTitle(name);
            ActivityNavigator navigator = new ActivityNavigator();
            LedgerActivity ledgerActivity = this;
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button passes true and the deduct button below passes false; group
                    // and member go along, with null and "0" passed unchanged.
                    navigator.openAlterLedger(true, group, member, null, ledgerActivity, "0");
                }
            });
            deductButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.openAlterLedger(false, group, member, null, ledgerActivity, "0");
                }
            });

            loadTotalAmount();
            loadAccountStatement();
            setupCallButton();
        } else {
            if (!member.getRole().equals("SUPERADMIN") && !member.getRole().equals("SUPERADMIN")) {
                // Own ledger for a role other than SUPERADMIN: shows the total card, loads
                // statement and total, and shows the call button.
                getSupportActionBar().setTitle(com.callevik.policeERP.R.string.khata_entry);
                totalAmountCard.setVisibility(View.VISIBLE);
                loadAccountStatement();
                loadTotalAmount();
                showCallButtonOnly();
            } else {
                // A SUPERADMIN sees the whole group's transactions, so the total card and the call
                // button are hidden.
                getSupportActionBar().setTitle(com.callevik.policeERP.R.string.all_transactions);
                totalAmountCard.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
                loadAllTransactions();
            }
            // Only another member's ledger offers add and deduct.
            addButton.setVisibility(View.GONE);
            deductButton.setVisibility(View.GONE);
        }
        loadMoreButton.setVisibility(View.VISIBLE);
        // Set while the loads are only enqueued, so their callbacks arrive later and overwrite it;
        // e.g. a list whose last entry has timestamp 1500 leaves 1499. An empty result leaves this
        // current time.
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Hides the toolbar reload button while the spinner shows, so a reload can't be tapped
     * mid-load; hideProgressBar swaps them back.
     */
    private  void showProgressBar(){
        reloadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
    private  void hideProgressBar(){
        reloadButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onPickerItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog contactPickerDialog) {
        final ListView listView = (ListView) parent;
        // Call the group member if selected
        if (listView.getAdapter().getItem(position) instanceof ModelGroupMember) {
            ActivityNavigator.callPhoneNumber(this, ((ModelGroupMember) listView.getAdapter().getItem(position)).getUserPhone());
        }
    }

    /**
     * Loads the group-wide ledger for the SUPERADMIN view, sending the group id with the current
     * time.
     */
    public void loadAllTransactions() {
        MasterPreferences pref = new MasterPreferences(ApplicationFile.getInstance());
        Call<SPResult> call = ApiClient.getInstance().createService(LedgerApi.class).getGroupLedger(group.getGroupId(), System.currentTimeMillis());
        showProgressBar();
        ApiClient.enqueueWithListener(call, null, new ResultListener() {
            // onSuccess only toasts the server message; the entries are parsed in onComplete.
            @Override
            public void onSuccess(SPResult result) {
                hideProgressBar();
                if (result != null) {
                    ViewUtilities.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onComplete(SPResult result) {
                try {
                    // Turns the response object into typed entries by writing it to JSON and
                    // reading it back; the TypeReference keeps the ArrayList<LedgerResult> element
                    // type that a plain class literal would lose.
                    String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse());

                    ledgerEntries = ApplicationFile.getInstance().getObjectMapper().readValue(json, new TypeReference<ArrayList<LedgerResult>>() {
                    });
                    // A null or empty list leaves the old adapter and its rows in place.
                    if (ledgerEntries != null && ledgerEntries.size() > 0) {
                        // Get the phone number of the creditor (other than self)
                        if (member.getUserId().equals(sessionManager.getLoggedInUserId()) && member.getRole().equals("USER"))
                            creditorPhone = ledgerEntries.get(0).getCreditorPhone();
                        // The next load-more starts one unit below the last entry: a last
                        // timestamp of 2000 gives 1999.
                        lastRefreshTime = ledgerEntries.get(ledgerEntries.size() - 1).getTimestamp() - 1;

                        ledgerAdapter = new LedgerAdapter(LedgerActivity.this, ledgerEntries, member);
                        memberList.setAdapter(ledgerAdapter);
                    }
                    hideProgressBar();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one member's entries within the group, sending the member and group ids with the
     * current time.
     */
    public void loadAccountStatement() {
        MasterPreferences pref = new MasterPreferences(ApplicationFile.getInstance());
        Call<SPResult> call = ApiClient.getInstance().createService(LedgerApi.class).getUserLedger(member.getUserId(), group.getGroupId(), System.currentTimeMillis());
        showProgressBar();
        ApiClient.enqueueWithListener(call, null, new ResultListener() {
            @Override
            public void onSuccess(SPResult result) {
                if (result != null) {
                    ViewUtilities.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onComplete(SPResult result) {
                try {
                    String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse());
                    ledgerEntries = ApplicationFile.getInstance().getObjectMapper().readValue(json, new TypeReference<ArrayList<LedgerResult>>() {
                    });
                    if (ledgerEntries != null && ledgerEntries.size() > 0) {
                        // Get the phone number of the creditor (other than self)
                        if (member.getUserId().equals(sessionManager.getLoggedInUserId()) && member.getRole().equals("USER"))
                            creditorPhone = ledgerEntries.get(0).getCreditorPhone();
                        lastRefreshTime = ledgerEntries.get(ledgerEntries.size() - 1).getTimestamp() - 1;
                        ledgerAdapter = new LedgerAdapter(LedgerActivity.this, ledgerEntries, member);
                        memberList.setAdapter(ledgerAdapter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the spinner hides even when parsing throws.
                hideProgressBar();
            }

        });
    }

    /**
     * Fetches the member's balance in the group, sending both ids as strings.
     */
    public void loadTotalAmount() {
        MasterPreferences pref = new MasterPreferences(ApplicationFile.getInstance());
        Call<SPResult> call = ApiClient.getInstance().createService(LedgerApi.class).getUserLedgerTotal(group.getGroupId().toString(),member.getUserId().toString());
        showProgressBar();
        ApiClient.enqueueWithListener(call, null, new ResultListener() {
            @Override
            public void onSuccess(SPResult result) {
                showProgressBar();
                if (result != null) {
                    ViewUtilities.showLongToast(result.getMessage());
                }
                hideProgressBar();
            }

            @Override
            public void onComplete(SPResult result) {
                try {
                    // Shows the raw response text, then colours it: zero or positive is green,
                    // negative or null is red; e.g. -250 turns red and 0 green.
                    totalAmountText.setText(String.valueOf(result.getResponse()));
                    // A non-numeric response throws NumberFormatException, which the catch below
                    // takes, leaving the text shown with its earlier colour.
                    if (result.getResponse() != null && Double.parseDouble(result.getResponse().toString()) >= 0)
                        totalAmountText.setTextColor(Color.parseColor("#00b863"));
                    else
                        totalAmountText.setTextColor(Color.parseColor("#FF0F3B"));
                    hideProgressBar();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when both the request and result codes are 5000; e.g. result 0 with
        // request 5000 leaves the screen as it is.
        if (resultCode == 5000 && requestCode == 5000)
            refreshLedgerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ledger_activity);
        Toolbar toolbar = findViewById(R.id.groupMemberToolbar);

        membersView     = findViewById(R.id.groupMembersView);
        totalAmountCard = findViewById(R.id.totalAmountCardView);
        memberList      = findViewById(R.id.groupMemberList);
        totalAmountText = findViewById(R.id.totalAmount);
        loadMoreLayout  = findViewById(R.id.loadMoreLayout);
        loadMoreButton  = findViewById(R.id.loadMoreButton);
        callButton      = findViewById(R.id.activity_ledger_btn_call);
        ProgressBar progressBar = findViewById(R.id.progressBarChatList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberList.setLayoutManager(linearLayoutManager);

        // Group and member arrive as JSON strings; both must parse, as everything below
        // dereferences group and member.
        String currentGroupJson = getIntent().getStringExtra("bundleModelGroup");
        String groupMemberJson = getIntent().getStringExtra("bundleModelGroupMember");
        try {
            group = ApplicationFile.getInstance().getObjectMapper().readValue(currentGroupJson, ModelGroup.class);
            member = ApplicationFile.getInstance().getObjectMapper().readValue(groupMemberJson, ModelGroupMember.class);
        } catch (IOException e) { e.printStackTrace(); }

        // Reset before the first load, so until a load moves it, load more starts from now.
        lastRefreshTime = System.currentTimeMillis();
        // The listener receives this activity, the spinner from the content layout, the button,
        // the group id as text and the value the adapter field holds at this moment.
        loadMoreButton.setOnClickListener(new LedgerLoadMoreListener(this, progressBar, loadMoreButton, group.getGroupId().toString(), ledgerAdapter));
        memberList.setLayoutManager(linearLayoutManager);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setup a custom button to allow current user to refresh this ledger
        reloadButton = toolbar.findViewById(R.id.reloadListButton);
        this.progressBar = toolbar.findViewById(R.id.progress_bar);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLedgerView();
            }
        });
        // Starts the first load once the views, the action bar and the listeners exist.
        refreshLedgerView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
