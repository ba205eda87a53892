/*
 * Lists per-member ledger totals for one group, whose id comes from the "groupId" intent extra.
 * loadHistory fetches the totals and swaps them into the entries list that backs
 * LedgerTotalAdapter. While a request is in flight, it shows the toolbar progress bar in place of
 * the reload button. Tapping a row looks up the group and member in local DAOs and opens that
 * member's ledger. A returning screen with result code 5000 triggers a fresh load.
 */
package com.callevik.android.ui.ledger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.api.ApiClient;
import app.api.LedgerApi;
import app.api.ResultListener;
import app.navigation.ActivityNavigator;
import retrofit2.Call;
import app.util.CollectionUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.LedgerTotalAdapter;
import com.callevik.android.models.LedgerTotalEntry;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AllKhataAccountHistoryActivity
        extends AllKhataAccountHistoryActivityBase {

    String groupId;
    ArrayList<LedgerTotalEntry> entries;
    LedgerTotalAdapter totalAdapter;
    ListView historyList;
    ImageButton reloadButton;
    ProgressBar progressBar;

    /**
     * Hides the reload button during the call so it cannot be tapped again until a callback
     * restores it. Both onSuccess and onComplete restore the toolbar.
     */
    private void loadHistory() {
        Call<SPResult> call = ApiClient.getInstance().createService(LedgerApi.class)
                .getGroupLedgerTotal(groupId);

        progressBar.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
        ApiClient.enqueueWithListener(call, null, new ResultListener() {
            @Override
            public void onSuccess(SPResult spResult) {
                reloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(SPResult result) {
                progressBar.setVisibility(View.GONE);
                reloadButton.setVisibility(View.VISIBLE);
                List<LedgerTotalEntry> totals = objectMapper.convertValue(result.getResponse(), new TypeReference<ArrayList<LedgerTotalEntry>>() {
                });
                // Rows are replaced only when the server returns entries, so an empty reply keeps
                // the previous totals on screen.
                if (CollectionUtils.isNotEmpty(totals)) {
                    entries.clear();
                    entries.addAll(totals);
                    totalAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 5000) {
            // Make sure the request was successful
            if (resultCode == 5000) {
                // Update the ledger
                loadHistory();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_khata_account_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.khata_entry);
        historyList = findViewById(R.id.khataHistoryRecyclerView);
        setSupportActionBar(toolbar);

        groupId = getIntent().getStringExtra("groupId");
        // Must exist before the adapter is built and before loadHistory fills it.
        entries = new ArrayList<>();

        // The progress bar and reload button live inside the toolbar layout, so they are looked up
        // through it.
        progressBar = toolbar.findViewById(R.id.progress_bar);
        reloadButton = toolbar.findViewById(R.id.reloadListButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHistory();
            }
        });

        totalAdapter = new LedgerTotalAdapter(AllKhataAccountHistoryActivity.this, R.layout.tab_user_total, entries);
        final Context context = this;
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's group and user ids are strings. They are parsed to UUIDs to
                // fetch the stored group and member from the local DAOs, not from the server.
                LedgerTotalEntry entry = entries.get(i);
                ModelGroup modelGroup = appComponent.getGroupDao().getGroup(UUID.fromString(entry.getGroupId()));
                ModelGroupMember member = appComponent.getGroupMemberDao().getGroupMember(modelGroup.getGroupId(),
                        UUID.fromString(entry.getUserId()));
                new ActivityNavigator().openLedger(modelGroup, member, context);
            }
        });
        historyList.setAdapter(totalAdapter);
        loadHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the screen. Every other item is also reported as handled
                // and never reaches the superclass.
                finish();
                return true;
            default:
                return true;
        }
    }

}
