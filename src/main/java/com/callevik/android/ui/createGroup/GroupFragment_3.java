/*
 * Builds the third step of group creation: the members chosen to join the group. The add button
 * and the floating action button both start ForwardActivity with a contact search and pass the
 * current selection. setSelectedMembers replaces the selection and refreshes
 * SelectedMembersAdapter. An empty-state layout is shown whenever the selection is null or empty;
 * this is checked when the view is created and again on every resume.
 */
package com.callevik.android.ui.createGroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.adapters.SelectedMembersAdapter;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import groupcallbacks.GroupCreateCallback;

import java.util.ArrayList;

import app.util.ViewUtilities;

public class GroupFragment_3 extends Fragment {

  @BindView(R.id.members_Recycler_View)
  public EmptyRecyclerView memberRecyclerView;

  /**
   * Starts empty. setSelectedMembers replaces this reference rather than copying, so the fragment
   * and the adapter then share the caller's list.
   */
  ArrayList<SelectedMember> selectedMembers = new ArrayList();
  public SelectedMembersAdapter memberAdapter;

  @BindView(R.id.btn_add_colleague)
  Button addColleagueBtn;

  @BindView(R.id.floating_action_button)
  FloatingActionButton floatingActionButton;

  @BindView(R.id.no_colleagues_layout)
  LinearLayout noColleaguesEmptyLayout;

  GroupCreateCallback callback;

  public ArrayList<SelectedMember> getSelectedMembers() {
    return selectedMembers;
  }


  /**
   * Needs the bound view, so it must not be called before onCreateView or after unbinding.
   */
  public void hideEmptyLayout() {
    noColleaguesEmptyLayout.setVisibility(View.GONE);
  }

  /**
   * Must be called after onCreateView, since memberAdapter is created there. The empty-state
   * layout is not updated here; that happens in onResume or through hideEmptyLayout and
   * showEmptyLayout.
   */
  public void setSelectedMembers(ArrayList<SelectedMember> selectedMembers) {
    this.selectedMembers = selectedMembers;
    memberAdapter.setMembers(selectedMembers);
    memberAdapter.notifyDataSetChanged();
  }

  public void showEmptyLayout() {
    noColleaguesEmptyLayout.setVisibility(View.VISIBLE);
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    callback = (ActivityCreateGroup) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_group_3, container, false);
    ButterKnife.bind(this, root);
    addColleagueBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The search is restricted to the "MODEL_CONTACT" type. The current selection, 5, false
        // and a SearchContactPOJO built from the host's contact id are passed to ForwardActivity
        // as given.
        ArrayList<String> typesList = new ArrayList();
        typesList.add("MODEL_CONTACT");
        ForwardActivity.startWithSearchContact(ViewUtilities.unwrapBaseContext(getContext()), typesList, getSelectedMembers(),
        5, false, new SearchContactPOJO(callback.getContactId(), ""));
      }
    });

    // Repeats the add button's launch, so either control opens the same search.
    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArrayList<String> typesList = new ArrayList();
        typesList.add("MODEL_CONTACT");
        ForwardActivity.startWithSearchContact(ViewUtilities.unwrapBaseContext(getContext()), typesList, getSelectedMembers(),
        5, false, new SearchContactPOJO(callback.getContactId(), ""));
      }
    });

    // The adapter receives the list that exists at creation; later replacements go through
    // setSelectedMembers.
    memberAdapter = new SelectedMembersAdapter(ViewUtilities.unwrapBaseContext(getContext()), selectedMembers);
    memberRecyclerView.setAdapter(memberAdapter);

    //Layout manager for member recycler view
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ViewUtilities.unwrapBaseContext(getContext()), LinearLayoutManager.VERTICAL, false);
    memberRecyclerView.setLayoutManager(mLayoutManager);

    // Sets the initial empty state; for example, a fresh fragment with zero members shows the
    // no-colleagues layout.
    if (getSelectedMembers() == null || getSelectedMembers().size() == 0) {
      noColleaguesEmptyLayout.setVisibility(View.VISIBLE);
    } else {
      noColleaguesEmptyLayout.setVisibility(View.GONE);
    }

    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rechecked on every resume, so a selection replaced while the fragment was paused is
    // reflected in the empty-state layout.
    if (getSelectedMembers() == null || getSelectedMembers().size() == 0) {
      noColleaguesEmptyLayout.setVisibility(View.VISIBLE);
    } else {
      noColleaguesEmptyLayout.setVisibility(View.GONE);
    }
  }

}
