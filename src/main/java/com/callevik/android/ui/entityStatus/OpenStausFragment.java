/*
 * Shows the Opened tab of a chat's status screen: entries that reached OPENED status, and group
 * members who have not opened the chat, each under a label with the list's size appended. The
 * lists are read from the hosting EntityStatusActivity's presenter, so categorizeEntities must
 * have run before this view is created.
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

public class OpenStausFragment extends Fragment {
    @BindView(R.id.open_recycler_view)
    RecyclerView openRecyclerView;

    @BindView(R.id.not_open_recycler_view)
    RecyclerView notOpenRecyclerView;

    @BindView(R.id.opened_textView)
    TextView openedTextView;

    @BindView(R.id.not_yet_opened_textView)
    TextView notYetOpenedTextView;

    public ArrayList<EntityInfo> openedEntities=new ArrayList<>();
    public ArrayList<ModelGroupMember> notOpenedMembers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.open_status_fragment,container,false);
        ButterKnife.bind(this, v);

        // Replaces the empty initial list with the presenter's own list. The casts require an
        // EntityStatusActivity host and ArrayList instances.
        openedEntities = (ArrayList<EntityInfo>) ((EntityStatusActivity) requireActivity()).presenter.openedEntities;
        notOpenedMembers = (ArrayList<ModelGroupMember>) ((EntityStatusActivity) requireActivity()).presenter.notOpenedMembers;

        openRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        notOpenRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        MemberStatusAdapter openAdapter = new MemberStatusAdapter(getContext(),openedEntities);
        openRecyclerView.setAdapter(openAdapter);

        MemberStatusAdapter notOpenAdapter = new MemberStatusAdapter(getContext(),notOpenedMembers);
        notOpenRecyclerView.setAdapter(notOpenAdapter);

        // The count is added to the layout's label text; for example, with 2 opened entries the
        // label ends in 2. Each new view starts from the layout text, so counts do not pile up.
        openedTextView.setText(openedTextView.getText().toString()+openedEntities.size());
        notYetOpenedTextView.setText(notYetOpenedTextView.getText().toString()+notOpenedMembers.size());


        return v;
    }
}
