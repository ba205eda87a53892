/*
 * Shows the Delivered tab of a chat's status screen, with one list of entries whose delivery was
 * recorded and one of group members without delivery. Both lists come from the presenter of the
 * hosting EntityStatusActivity, which must already have run categorizeEntities. Each header label
 * gets its list's size appended.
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

public class DeliveredStatusFragment extends Fragment {
    @BindView(R.id.delivered_recycler_view)
    public RecyclerView deliveredRecyclerView;

    @BindView(R.id.undeliverd_recycler_view)
    public RecyclerView undeliveredRecyclerView;

    @BindView(R.id.not_yet_delivered_textView)
    public TextView notYetDeliveredTextView;

    @BindView(R.id.delivered_textView)
    public TextView deliveredTextView;

    public ArrayList<EntityInfo> deliveredEntities;
    public ArrayList<ModelGroupMember> undeliveredMembers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.delivered_status_fragment,container,false);
        ButterKnife.bind(this, v);

        getArguments();
        // The casts require the host to be an EntityStatusActivity and the presenter lists to be
        // ArrayList instances. The fragment shares those list objects rather than holding copies.
        deliveredEntities = (ArrayList<EntityInfo>) ((EntityStatusActivity) requireActivity()).presenter.deliveredEntities;
        undeliveredMembers = (ArrayList<ModelGroupMember>) ((EntityStatusActivity) requireActivity()).presenter.undeliveredMembers;
        deliveredRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        undeliveredRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MemberStatusAdapter deliveredAdapter = new MemberStatusAdapter(getContext(),deliveredEntities);
        deliveredRecyclerView.setAdapter(deliveredAdapter);
        MemberStatusAdapter undeliveredAdapter = new MemberStatusAdapter(getContext(),undeliveredMembers);
        undeliveredRecyclerView.setAdapter(undeliveredAdapter);
        // The count is appended to the label text from the layout. The view is inflated afresh on
        // each call, so the number is added once per view; for example, with 4 undelivered members
        // the label ends in 4.
        notYetDeliveredTextView.setText(notYetDeliveredTextView.getText().toString()+undeliveredMembers.size());
        deliveredTextView.setText(deliveredTextView.getText().toString()+deliveredEntities.size());


        return v;
    }
}
