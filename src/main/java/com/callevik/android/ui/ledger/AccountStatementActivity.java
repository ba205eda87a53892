/*
 * Shows one group's payment history in a vertical list and lets a contact be added to that group.
 * onCreate parses the group from the "bundleModelGroup" extra and hands one payments list to
 * PaymentEntryAdapter and the load-more button. It then fetches payments, and loadPayments refills
 * that same list in place. Contact search fills an ArrayAdapter from the local contact DAO.
 * Picking a contact calls the server, saves the new member locally and posts a MemberAddedEvent.
 */
package com.callevik.android.ui.ledger;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.LoadStatementClickListener;
import app.api.ApiClient;
import app.api.GroupApi;
import app.api.PaymentService;
import app.api.ResultCallback;
import de.greenrobot.event.EventBus;
import dialogs.ContactPickerDialog;
import events.MemberAddedEvent;
import app.navigation.MasterPreferences;
import retrofit2.Call;
import app.util.CollectionUtils;
import app.util.ViewUtilities;

import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.PaymentEntryAdapter;
import com.callevik.android.enums.PaymentStatus;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AccountStatementActivity
        extends AccountStatementActivityBase {

    /**
     * Static, so every instance shares it, and each onCreate points it at the newest screen's
     * view.
     */
    public static LinearLayout loadMoreLayout;
    /**
     * loadPayments sets this to one less than the timestamp of the last entry the server returned.
     * It stays 0 until a non-empty result arrives, and being static it outlives this screen.
     */
    public static Long lastTimestamp = 0l;
    public LinearLayout groupMembersView;
    public ModelGroup group;
    public PaymentEntryAdapter paymentAdapter;
    public RecyclerView paymentList;
    public Button loadMoreButton;
    /**
     * Created in onCreate and only ever cleared and refilled, never reassigned, so the list object
     * given to PaymentEntryAdapter is the one that changes before refresh().
     */
    List<PaymentEntry> payments = null;
    private EventBus eventBus = EventBus.getDefault();

    @Override
    public void onScreenDataLoaded(String newText, ArrayAdapter adapter) {
        ArrayList<ModelContact> contactList = (ArrayList) appComponent.getContactDao().getAll();
        List<ModelContact> filteredContacts = new ArrayList<>();
        for (ModelContact contact : contactList) {
            if (contact.getUserName().toLowerCase().contains(newText.toLowerCase())) {
                filteredContacts.add(contact);
            }
        }
        // When nothing matches, the full contact list is shown rather than an empty dropdown.
        if (filteredContacts.size() > 0) {
            adapter.clear();
            adapter.addAll(filteredContacts);
            adapter.notifyDataSetChanged();
        } else {
            onAdapterAttached(adapter);
        }
    }

    /**
     * Closes the picker first, then reads the tapped contact from the list's own adapter at
     * position i and asks the server to add it to the current group.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, ContactPickerDialog dialog) {
        dialog.dismiss();
        ListView listView = (ListView) adapterView;
        ModelContact contact = (ModelContact) listView.getAdapter().getItem(i);
        Call<SPResult> addGroupMember = ApiClient.getInstance()
                .createService(GroupApi.class)
                .addGroupMember(group.getGroupId(), contact.getUserId());
        ApiClient.enqueueWithSuccessOnly(addGroupMember, R.string.adding_new_group_member,
                new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        Toast.makeText(AccountStatementActivity.this.getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        ModelGroupMember newMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                        // The group id is set on the converted member before it is saved, so the
                        // local record is tied to this group.
                        newMember.setGroupId(group.getGroupId());
                        appComponent.getGroupMemberDao().saveGroupMember(newMember);
                        MemberAddedEvent event = new MemberAddedEvent();
                        // Other screens listening on the default EventBus learn that membership
                        // changed.
                        eventBus.post(event);
                    }
                });

    }

    @Override
    public void onAdapterAttached(ArrayAdapter adapter) {
        ArrayList<ModelContact> contactList = (ArrayList) appComponent.getContactDao().getAll();
        adapter.clear();
        adapter.addAll(contactList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests payments for the group up to the current time. On a non-empty reply, the payments
     * list is rebuilt and the adapter refreshed.
     */
    public void loadPayments() {
        MasterPreferences mp = new MasterPreferences(ApplicationFile.getInstance());
        Call<SPResult> paymentsCall = ApiClient.getInstance().createService(PaymentService.class).getPayments(this.group.getGroupId().toString(), System.currentTimeMillis());
        ApiClient.enqueueWithSuccessOnly(paymentsCall, getString(R.string.fetching), new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                ArrayList<PaymentEntry> paymentEntries = objectMapper.convertValue(result.getResponse(), new TypeReference<ArrayList<PaymentEntry>>() {
                });
                if (CollectionUtils.isNotEmpty(paymentEntries)) {
                    payments.clear();
                    ArrayList<PaymentEntry> nonInitializedEntries = new ArrayList<>();
                    for (PaymentEntry p : paymentEntries) {
                        // Entries with no status or with status INITIALIZED are dropped from the
                        // displayed list.
                        if (p.getStatus() == null || PaymentStatus.valueOf(p.getStatus()) == PaymentStatus.INITIALIZED) {
                            continue;
                        }
                        nonInitializedEntries.add(p);
                    }
                    payments.addAll(nonInitializedEntries);
                    // Uses the unfiltered server list, so a trailing INITIALIZED entry still sets
                    // the value. If the last timestamp is 1700, lastTimestamp becomes 1699.
                    lastTimestamp = paymentEntries.get(paymentEntries.size() - 1).getTimestamp() - 1;
                    paymentAdapter.refresh();
                } else {
                    // An empty or missing result leaves the current rows and lastTimestamp
                    // unchanged.
                    ViewUtilities.showLongToast("No Payments Found");
                }

            }
        });
    }

    public void reloadPayments() {
        loadPayments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_statement);
        Toolbar toolbar = findViewById(R.id.groupMemberToolbar);
        groupMembersView = findViewById(R.id.groupMembersView);
        paymentList = findViewById(R.id.groupMemberList);
        loadMoreLayout = findViewById(R.id.loadMoreLayout);
        loadMoreButton = findViewById(R.id.loadMoreButton);
        ProgressBar progressBar = findViewById(R.id.progressBarChatList);

        LinearLayoutManager paymentListLayoutManager = new LinearLayoutManager(this);
        paymentListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paymentList.setLayoutManager(paymentListLayoutManager);

        // The group must be parsed here because the adapter and the load-more listener below both
        // take its id.
        String modelGroupStr = getIntent().getStringExtra("bundleModelGroup");
        try {
            group = objectMapper.readValue(modelGroupStr, ModelGroup.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        payments = new ArrayList<>();
        paymentAdapter = new PaymentEntryAdapter(this, (ArrayList) payments, group.getGroupId());
        paymentList.setLayoutManager(paymentListLayoutManager);
        paymentList.setAdapter(paymentAdapter);
        loadMoreButton.setOnClickListener(new LoadStatementClickListener(this, progressBar, loadMoreButton, group.getGroupId(), paymentAdapter));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.payment_history);

        paymentList.setNestedScrollingEnabled(false);
        // Runs last, after the adapter is attached, because the success callback refreshes that
        // adapter.
        reloadPayments();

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
