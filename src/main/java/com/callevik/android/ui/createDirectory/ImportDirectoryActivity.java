/*
 * Lists directories that can be imported into a group. onCreate reads the "groupId" extra, loads
 * that group from the local group DAO, wires the toolbar and a vertical RecyclerView, then calls
 * loadDirectories. loadDirectories asks DirectoryApi for the importable directories of the group's
 * company and shows the toolbar progress bar while the call runs. A non-empty result list goes to
 * a new ImportDirectoryAdapter. The toolbar reload button repeats the same request.
 */
package com.callevik.android.ui.createDirectory;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.ImportDirectoryAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.DirectoryApi;
import app.api.ResultListener;
import app.navigation.MasterPreferences;
import app.util.ViewUtilities;

import de.greenrobot.event.EventBus;

import com.fasterxml.jackson.core.type.TypeReference;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImportDirectoryActivity extends BaseImportDirectoryActivity {
    public LinearLayout groupViewTop;
    public ModelGroup group;
    public ImportDirectoryAdapter adapter;
    public CardView cardView;
    String groupId;
    public Button loadMoreButton;
    public LinearLayout loadMoreLayout;
    public RecyclerView memberList;
    /**
     * Last parsed server list; null until a response parses.
     */
    List<DirectoryResult> importedDirectories = null;
    private EventBus eventBus = EventBus.getDefault();

    ImageButton reloadButton;
    ProgressBar progressBar;

    /**
     * Uses the group's company id, or sessionManager's company id when the group has none. group
     * must already be loaded, since its company id is read here.
     */
    private void loadDirectories() {

        MasterPreferences preferences = new MasterPreferences(ApplicationFile.getInstance());
        Call<SPResult> directoriesResultCall = ApiClient.getInstance().createService(DirectoryApi.class).getImportableDirectories(
                (group.getCompanyId() != null ? group.getCompanyId() : sessionManager.getCompanyId()).toString());
        // The progress bar replaces the reload button while the request is in flight; each
        // callback below swaps them back.
        progressBar.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);

        // The cast selects the String overload of enqueueWithListener, with null as its message.
        ApiClient.enqueueWithListener(directoriesResultCall, (String)null, new ResultListener() {
            @Override
            public void onSuccess(SPResult result) {
                reloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(SPResult result) {
                try {
                    progressBar.setVisibility(View.GONE);
                    reloadButton.setVisibility(View.VISIBLE);
                    // Round-tripping through JSON with a TypeReference lets Jackson build a typed
                    // ArrayList<DirectoryResult> despite generic erasure.
                    String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse());
                    importedDirectories = ApplicationFile.getInstance().getObjectMapper().readValue(json,new TypeReference<ArrayList<DirectoryResult>>(){});

                    // A null or empty list keeps the current adapter and only shows a toast. A
                    // non-empty list gets a fresh adapter on each load, e.g. three results give a
                    // three-item adapter.
                    if(importedDirectories != null && importedDirectories.size() > 0) {
                        adapter = new ImportDirectoryAdapter(ImportDirectoryActivity.this, importedDirectories, groupId);
                        memberList.setAdapter(adapter);
                    } else {
                        ViewUtilities.showLongToast(getString(R.string.no_importable_directories_found));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtilities.showLongToast(getString(R.string.no_importable_directories_found));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.import_directory);

        Toolbar toolbar = findViewById(R.id.groupMemberToolbar);
        groupViewTop = findViewById(R.id.groupMembersView);
        cardView = findViewById(R.id.cardView);
        memberList = findViewById(R.id.groupMemberList);
        loadMoreLayout = findViewById(R.id.loadMoreLayout);
        loadMoreButton = findViewById(R.id.loadMoreButton);
        // The progress bar and reload button live inside the toolbar, so they are looked up from
        // it.
        progressBar = toolbar.findViewById(R.id.progress_bar);

        reloadButton = toolbar.findViewById(R.id.reloadListButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDirectories();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        memberList.setLayoutManager(layoutManager);

        // groupId must be a UUID string for UUID.fromString, and a group with that id must exist
        // locally, because loadDirectories reads its company id.
        this.groupId = getIntent().getStringExtra("groupId");
        group = appComponent.getGroupDao().getGroup(UUID.fromString(groupId));

        adapter = new ImportDirectoryAdapter(this, null, groupId);
        memberList.setLayoutManager(layoutManager);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.import_directory);
        memberList.setNestedScrollingEnabled(false);
        // Runs last, after the views and the group it uses are set up.
        loadDirectories();
    }
}
