/*
 * Screen that lists broadcast report results in a card and lets the user pick a contact to add to
 * the current group. onCreate binds the views, sets up a vertical list and the toolbar, then calls
 * refreshView to fill the list. The contact picker callbacks read all contacts from the contact
 * DAO to filter or reset the picker. Choosing a contact calls the group API, saves the returned
 * member and posts GroupMembersChangedEvent, which onEventMainThread answers by refreshing.
 */
package com.callevik.android.ui.alerts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.BroadcastReportResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.BroadcastReportAdapter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultCallback;
import events.GroupMembersChangedEvent;
import app.util.ViewUtilities;

import de.greenrobot.event.EventBus;

import dialogs.ContactPickerDialog;

public class BroadcastReportActivity extends HiltActivityBase {

    /**
     * The group that members are added to; it must be non-null before a contact is picked, because
     * onPickerItemSelected reads its id.
     */
    public ModelGroup group;
    public LinearLayout groupMembersView;
    public RecyclerView memberList;
    public CardView cardView;

    public  Boolean loaded = false;
    List<BroadcastReportResult> results = null;
    BroadcastReportAdapter adapter;

    private EventBus eventBus = EventBus.getDefault();

    @Override
    public void onScreenDataLoaded(String searchText, ArrayAdapter arrayAdapter) {
        // Matches on a case-insensitive substring of the user name: a search for "ab" keeps a
        // contact named "xAbc".
        ArrayList<ModelContact> contacts =(ArrayList<ModelContact>)  this.appComponent.getContactDao().getAll();
        ArrayList<ModelContact> filteredContacts = new ArrayList<>();

        for (ModelContact contact: contacts) {
            if (contact.getUserName().toLowerCase().contains(searchText.toLowerCase())) {
                filteredContacts.add(contact);
            }
        }

         // When nothing matches, the picker falls back to the full contact list instead of showing
         // an empty one.
         if (filteredContacts.size() >0)
         {
             arrayAdapter.clear();
             arrayAdapter.addAll(filteredContacts);
             arrayAdapter.notifyDataSetChanged();
         } else {
             onAdapterAttached(arrayAdapter);
         }
    }


    @Override
    public void onPickerItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog contactPickerDialog) {

        contactPickerDialog.dismiss();

        ListView listView = (ListView) parent;

        // The item is read from the ListView's own adapter, which holds the ModelContact objects
        // loaded by onAdapterAttached or onScreenDataLoaded.
        ModelContact contactSelected = (ModelContact) (listView.getAdapter()).getItem(position);
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(GroupApi.class).addGroupMember(group.getGroupId(), contactSelected.getUserId()),
                R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                Toast.makeText(BroadcastReportActivity.this.getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                // The response body is converted to a ModelGroupMember, and this group's id is set
                // on it before it is saved.
                ModelGroupMember member = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(result.getResponse(), ModelGroupMember.class);
                member.setGroupId(BroadcastReportActivity.this.group.getGroupId());
                BroadcastReportActivity.this.appComponent.getGroupMemberDao().saveGroupMember(member);
                // Subscribers to GroupMembersChangedEvent, including onEventMainThread here when
                // this activity is registered, refresh their views.
                BroadcastReportActivity.this.eventBus.post(new GroupMembersChangedEvent());
            }
        });
    }



    @Override
    public void onAdapterAttached(ArrayAdapter ad) {
        // Replaces the adapter's contents with every stored contact; it is also the fallback when
        // a search matches nothing.
        ArrayList<ModelContact> contacts = (ArrayList<ModelContact>) appComponent.getContactDao().getAll();
        ad.clear();
        ad.addAll(contacts);
        ad.notifyDataSetChanged();
    }


    /**
     * Builds a fixed two-entry result list, attaches a new adapter, then resizes the list to fit
     * its rows.
     */
    public  void  populateResults()
    {
        results = new ArrayList<BroadcastReportResult>();

        BroadcastReportResult r1 = new BroadcastReportResult();
        r1.setComments("I like it");
        r1.setUserName("Alex");

        results.add(r1);


        BroadcastReportResult r2 = new BroadcastReportResult();
        r2.setComments("not good");
        r2.setUserName("Sam");


        results.add(r2);


        adapter = new BroadcastReportAdapter (BroadcastReportActivity.this, results);

        memberList.setAdapter(adapter);

        // getDimension returns pixels as a float, and the cast truncates it, so 56.7 becomes 56.
        int cellHeightPx = (int) this.getResources().getDimension(R.dimen.group_member_cell_height);

        ViewUtilities.adjustRecyclerHeight(memberList,groupMembersView, cardView, cellHeightPx);

    }






    public void refreshView()
    {



        // Both views are made visible before populating, and each refresh rebuilds the adapter
        // from scratch.
        cardView.setVisibility(View.VISIBLE);
        memberList.setVisibility(View.VISIBLE);
        populateResults();




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broadcast_report_activity);
        Toolbar toolbar = findViewById(R.id.groupMemberToolbar);

        groupMembersView = findViewById(R.id.groupMembersView);

        cardView = findViewById(R.id.cardView);

        memberList = findViewById(R.id.groupMemberList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayout.VERTICAL);


        memberList.setLayoutManager(llm);



        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.broadcast_report);
        // Nested scrolling is turned off so the list scrolls with its parent rather than on its
        // own.
        memberList.setNestedScrollingEnabled(false);
        // Must come after memberList and cardView are bound, because refreshView uses both.
        refreshView();


    }

    public void onEventMainThread(GroupMembersChangedEvent event) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
         refreshView();

    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Heights are recomputed on each resume using the same cell height as populateResults.
        int cellHeightPx = (int) this.getResources().getDimension(R.dimen.group_member_cell_height);

        ViewUtilities.adjustRecyclerHeight(memberList,groupMembersView, cardView, cellHeightPx);



    }
}
