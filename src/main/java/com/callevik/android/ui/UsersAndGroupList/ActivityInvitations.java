/*
 * Lists contacts whose type column is INVITE_EXISTS or SENT_INVITE, read through the contact DAO
 * into the public invitations field. It toggles a "no invitations" text to match, and the list
 * adapter is built with this activity. The list reloads when EventBus delivers a ModelContact on
 * the main thread. This happens only while the screen is resumed, since the activity registers in
 * onResume and unregisters in onPause.
 */
package com.callevik.android.ui.UsersAndGroupList;

import di.AppComponent;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.navigation.MasterPreferences;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.adapters.InvitationListAdapter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public class ActivityInvitations extends ActivityInvitationsHiltBase {
    public InvitationListAdapter invitationAdapter;
    public TextView noInvitationText;
    ListView invitationListView;
    ApplicationFile applicationFile;

    /**
     * loadInvitations clears this list and then, if the query succeeds, puts the query result in
     * its place. A reference taken before a reload therefore points at the cleared list, not the
     * new one.
     */
    public ArrayList<ModelContact> invitations = new ArrayList<ModelContact>();

    public MasterPreferences masterPreferences;
    private EventBus eventBus = EventBus.getDefault();
    public void loadInvitations() {
        // Clearing first means a failed query leaves an empty list. Both onCreate and
        // onEventMainThread then show that as the empty state.
        invitations.clear();

        try {
            // Builds the condition type = 'INVITE_EXISTS' OR type = 'SENT_INVITE'; or() joins the
            // eq clause before it with the one after it.
            Where where = AppComponent.Companion.getInstance().getContactDao().getDao().queryBuilder().where();
            where.eq("type", "INVITE_EXISTS");
            where.or();
            where.eq("type", "SENT_INVITE");

            invitations = (ArrayList<ModelContact>) where.query();
        }
        catch (SQLException e) {
            // On SQLException only the stack trace is printed, and the list stays empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitations);
        noInvitationText = findViewById(R.id.noInvitationFoundTxt);
        Toolbar invitationListToolbar = findViewById(R.id.activityInvitationToolbar);
        setSupportActionBar(invitationListToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.invites));
        masterPreferences = new MasterPreferences(this);
        invitationAdapter = new InvitationListAdapter(this);
        applicationFile = ApplicationFile.getInstance();

        // Loaded once here, before the list view gets the adapter. Later loads come only from
        // EventBus events.
        loadInvitations();

        invitationListView = findViewById(R.id.invitationList);
        invitationListView.setAdapter(invitationAdapter);

        // Empty-state visibility is first set here. Later reloads from onEventMainThread update
        // it again.
        if (invitations.size() > 0) {
            noInvitationText.setVisibility(View.INVISIBLE);
            invitationAdapter.notifyDataSetChanged();
        } else {
            noInvitationText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        this.eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for every posted ModelContact. The event's contents
     * are not read; any contact event triggers a full reload.
     */
    public void onEventMainThread(ModelContact messageEvent) {
        this.loadInvitations();
        // For example, two matching rows give size 2, so the text becomes INVISIBLE. That hides it
        // but keeps its layout space, unlike GONE.
        this.noInvitationText.setVisibility(invitations.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        this.invitationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Events posted while paused are missed, and
        // resuming does not reload by itself.
        EventBus.getDefault().register(this);
    }
}
