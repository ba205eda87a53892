/*
 * Shows two lists, members who have seen an item and members who have not, both taken from the
 * presenter of the hosting EntityStatusActivity. Each list gets its own MemberStatusAdapter and
 * vertical layout manager, and each heading gets its list's size appended.
 */
package com.callevik.android.ui.entityStatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;

import java.util.ArrayList;

public class SeenStatusFragment extends Fragment {

    /**
     * Starts empty but is replaced in onCreateView by the presenter's list.
     */
    public ArrayList<EntityInfo> seenEntities = new ArrayList<>();

    public ArrayList<ModelGroupMember> notYetSeenMembers;

    @BindView(R.id.read_recycler_view)
    RecyclerView readRecyclerView;

    @BindView(R.id.unread_recycler_view)
    RecyclerView unreadRecyclerView;

    @BindView(R.id.not_Yet_Seen_TextView)
    TextView notYetSeenTextView;

    @BindView(R.id.seen_TextView)
    TextView seenTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.read_status_fragment, container, false);
        ButterKnife.bind(this, view);
        // Requires the host to be an EntityStatusActivity and the presenter lists to be ArrayList
        // instances; the lists are shared by reference, not copied.
        seenEntities = (ArrayList<EntityInfo>) ((EntityStatusActivity)requireActivity()).presenter.seenEntities;
        notYetSeenMembers = (ArrayList<ModelGroupMember>) ((EntityStatusActivity)requireActivity()).presenter.unseenMembers;
        readRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        unreadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MemberStatusAdapter seenAdapter = new MemberStatusAdapter(getContext(), seenEntities);
        readRecyclerView.setAdapter(seenAdapter);
        MemberStatusAdapter notYetSeenAdapter = new MemberStatusAdapter(getContext(), notYetSeenMembers);
        unreadRecyclerView.setAdapter(notYetSeenAdapter);
        // The count is appended to the heading text from the layout; for example a heading "Seen:
        // " with 3 entries becomes "Seen: 3". The text comes from a freshly inflated view each
        // time, so counts do not pile up when the view is rebuilt.
        seenTextView.setText(seenTextView.getText().toString()+seenEntities.size());
        notYetSeenTextView.setText(notYetSeenTextView.getText().toString()+notYetSeenMembers.size());
        return view;
    }
}
