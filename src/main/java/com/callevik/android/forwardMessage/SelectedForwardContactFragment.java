/*
 * Shows the contact recipients chosen for a forward in a horizontal list and lets the user remove
 * them before sending. newInstance stores the starting list in the arguments, and onCreateView
 * copies it into selectedContacts and builds the adapter over that list. The hosting activity,
 * found in onAttach, reads getSelectedContacts() for its title and result. This fragment asks the
 * activity to refresh the title on resume and after each removal. Once the last contact is
 * removed, the list and its info texts are hidden.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelContact;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.policeERP.R;

import app.ui.outline.RoundedOutlineProvider2;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedForwardContactFragment extends HiltSelectedForwardContactFragmentBase implements SelectedMemberListener {

    //----------------------------------------------------------------------------------------------
    //  Data Fields
    //----------------------------------------------------------------------------------------------

    List<ModelContact> contactModels;
    /**
     * The live selection that the activity reads. setSelectedContacts empties and refills it in
     * place, so it has to exist first.
     */
    private ArrayList<SelectedMember> selectedContacts;

    //----------------------------------------------------------------------------------------------
    //  Instance Fields
    //----------------------------------------------------------------------------------------------

    private LinearLayoutManager layoutManager;
    /**
     * Null below Lollipop, because it is only created on API 21 and up.
     */
    private ViewOutlineProvider outlineProvider;
    private SelectedMemberListAdapter contactAdapter;
    /**
     * The hosting activity, told to refresh so its toolbar title tracks this page.
     */
    private ForwardFragmentInjector listener;

    //----------------------------------------------------------------------------------------------
    //  View Fields
    //----------------------------------------------------------------------------------------------

    @BindView(R.id.selected_contact_recycler_view) RecyclerView selectedContactRecyclerView;
    @BindView(R.id.important_information_text_view) TextView importantInformationTextView;
    @BindView(R.id.chat_info_text_view) TextView chatInfoTextView;

    //----------------------------------------------------------------------------------------------
    //  Class Lifecycle
    //----------------------------------------------------------------------------------------------

    public static SelectedForwardContactFragment newInstance(ArrayList selectedContactsList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("SELECTED_CONTACT_MEMBER_LIST", selectedContactsList);
        SelectedForwardContactFragment fragment = new SelectedForwardContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // ---------------------------------------------------------------------------------------------
    //  Instance Lifecycle
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the unwrapped host does not implement
        // ForwardFragmentInjector.
        listener = (ForwardFragmentInjector) ViewUtilities.unwrapBaseContext(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.selected_contact_forward_fragment, container, false);
        ButterKnife.bind(this, view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = new RoundedOutlineProvider2();
        }
        // Created before restoreSelection, which clears this list and fills it.
        selectedContacts = new ArrayList<>();
        contactModels = new ArrayList<>();
        restoreSelection(this.getArguments());
        // The adapter is handed the selectedContacts list object itself.
        contactAdapter = new SelectedMemberListAdapter(getContext(), selectedContacts, this);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the activity recount its title whenever this page resumes.
        listener.refreshTitle();
    }

    //----------------------------------------------------------------------------------------------
    //  Instance Methods
    //----------------------------------------------------------------------------------------------


    private void restoreSelection(Bundle arguments) {
        if (arguments != null) {
            // Reads back the list that newInstance stored under the same key.
            this.setSelectedContacts(arguments.getIntegerArrayList("SELECTED_CONTACT_MEMBER_LIST"));
        }
    }

    private void setupRecyclerView() {
        selectedContactRecyclerView.setAdapter(contactAdapter);
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedContactRecyclerView.setLayoutManager(layoutManager);
    }

    public ArrayList getSelectedContacts() {
        return selectedContacts;
    }

    public void setSelectedContacts(ArrayList selectedContacts) {
        this.selectedContacts.clear();
        // Replaces the contents of the existing list rather than the field, so anything holding
        // this list object sees the change.
        this.selectedContacts.addAll(selectedContacts);
    }

    @Override
    public void onRemoveRequested(SelectedMember member) {

    }

    @Override
    public void onMemberRemoved(SelectedMember member) {
        // The member is removed before the title refresh, so the new count already excludes it.
        removeMember(member);
        listener.refreshTitle();
        if (ValidationUtils.isEmpty(getSelectedContacts())) {
            updateEmptyState();
        }
    }

    public void removeMember(SelectedMember member) {
        // The position is found with equals before removal, and the same index goes to the
        // adapter, keeping rows and list aligned. A member not in the list is ignored.
        int position = getSelectedContacts().indexOf(member);
        if (!ValidationUtils.isEqualTo(position, -1)) {
            getSelectedContacts().remove(position);
            contactAdapter.removeAt(position);
        }
    }

    private void updateEmptyState() {
        // Nothing in this class makes these views visible again once they are hidden.
        if (ValidationUtils.isEmpty(getSelectedContacts())) {
            importantInformationTextView.setVisibility(View.GONE);
            chatInfoTextView.setVisibility(View.GONE);
            selectedContactRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewOutlineProvider getOutlineProvider() {
        return outlineProvider;
    }


}
