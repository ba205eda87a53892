/*
 * Shows the group recipients chosen for a forward in two sections, groups where the user is admin
 * and groups where they are not, each with its own horizontal list and info text. newInstance
 * stores the starting list in the arguments. onCreateView copies it into selectedMembers and sorts
 * each member into the admin or non-admin list by isGroupAdmin. Removing a member takes it out of
 * its section list and out of selectedMembers, which the hosting activity reads for its title and
 * result. On resume and after each removal, the activity's title is refreshed and empty sections
 * are hidden.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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

public class SelectedForwardGroupFragment extends HiltSelectedForwardGroupFragmentBase implements SelectedMemberListener {

    //----------------------------------------------------------------------------------------------
    //  Data Fields
    //----------------------------------------------------------------------------------------------

    private ArrayList<SelectedMember> selectedMembers;
    List<ModelContact> contactModels;
    /**
     * The admin and non-admin lists split selectedMembers: splitByAdmin puts each member in
     * exactly one of them, and each list backs one adapter.
     */
    private ArrayList<SelectedMember> adminMembers;
    private ArrayList<SelectedMember> nonAdminMembers;

    //----------------------------------------------------------------------------------------------
    //  Instance Fields
    //----------------------------------------------------------------------------------------------

    private LinearLayoutManager layoutManager;
    /**
     * Null below Lollipop, because it is only created on API 21 and up.
     */
    private ViewOutlineProvider outlineProvider;
    private SelectedMemberListAdapter adminAdapter;
    private SelectedMemberListAdapter nonAdminAdapter;
    /**
     * The hosting activity, told to refresh so its toolbar title follows this page's selection.
     */
    private ForwardFragmentInjector listener;

    //----------------------------------------------------------------------------------------------
    //  View Fields
    //----------------------------------------------------------------------------------------------

    @BindView(R.id.selected_group_admin_recycler_view) RecyclerView selectedGroupAdminRecyclerView;
    @BindView(R.id.selected_group_non_admin_recycler_view) RecyclerView selectedGroupNonAdminRecyclerView;
    @BindView(R.id.important_information_text_view) TextView importantInformationTextView;
    @BindView(R.id.group_admin_text_view) TextView groupAdminTextView;
    @BindView(R.id.non_group_admin_text_view) TextView nonGroupAdminTextView;
    @BindView(R.id.group_admin_chat_info_text_view) TextView groupAdminChatInfoTextView;
    @BindView(R.id.group_non_admin_chat_info_text_view) TextView groupNonAdminChatInfoTextView;
    @BindView(R.id.view_line) View viewLine;

    //----------------------------------------------------------------------------------------------
    //  Class Lifecycle
    //----------------------------------------------------------------------------------------------


    public static SelectedForwardGroupFragment newInstance(ArrayList selectedGroupMembers) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("SELECTED_GROUP_MEMBER_LIST", selectedGroupMembers);
        SelectedForwardGroupFragment fragment = new SelectedForwardGroupFragment();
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
        final View view = inflater.inflate(R.layout.selected_group_forward_fragment, container, false);
        ButterKnife.bind(this, view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = new RoundedOutlineProvider2();
        }
        // All lists must exist before restoreSelection, which clears selectedMembers and appends
        // to both section lists.
        selectedMembers = new ArrayList<>();
        adminMembers = new ArrayList<>();
        nonAdminMembers = new ArrayList<>();
        contactModels = new ArrayList<>();

        // Runs before the adapters are built, so each adapter is created over an already filled
        // section list.
        restoreSelection(this.getArguments());
        // The resource strings are parsed as HTML, so markup in them shows as styled text.
        setupTexts();
        adminAdapter = new SelectedMemberListAdapter(getContext(), adminMembers, this);
        nonAdminAdapter = new SelectedMemberListAdapter(getContext(), nonAdminMembers, this);
        setupAdminRecycler();
        setupNonAdminRecycler();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.refreshTitle();
        // The title is refreshed first, then any section with no members is hidden.
        refreshSectionVisibility();
    }

    //----------------------------------------------------------------------------------------------
    //  Instance Methods
    //----------------------------------------------------------------------------------------------

    private void refreshSectionVisibility() {
        if (ValidationUtils.isEmpty(getAdminMembers())) {
            hideAdminSection();
        }
        if (ValidationUtils.isEmpty(getNonAdminMembers())) {
            hideNonAdminSection();
        }
        // With both sections empty, the shared info text and the divider are hidden too; nothing
        // in this class shows them again.
        if (ValidationUtils.isEmpty(getAdminMembers()) && ValidationUtils.isEmpty(getNonAdminMembers())) {
            importantInformationTextView.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    private void hideAdminSection() {
        groupAdminChatInfoTextView.setVisibility(View.GONE);
        groupAdminTextView.setVisibility(View.GONE);
        selectedGroupAdminRecyclerView.setVisibility(View.GONE);
    }

    private void hideNonAdminSection() {
        groupNonAdminChatInfoTextView.setVisibility(View.GONE);
        nonGroupAdminTextView.setVisibility(View.GONE);
        selectedGroupNonAdminRecyclerView.setVisibility(View.GONE);
    }

    private void restoreSelection(Bundle arguments) {
        if (arguments != null) {
            this.setSelectedMembers(arguments.getIntegerArrayList("SELECTED_GROUP_MEMBER_LIST"));
            // splitByAdmin only appends, so it relies on the section lists having just been
            // created in onCreateView.
            splitByAdmin();
        }
    }

    private void splitByAdmin() {
        for (SelectedMember selectedMember : getSelectedMembers()) {
            // A member whose flag isTrue does not accept goes to the non-admin list. removeMember
            // uses the same test, so it searches the list the member was put in.
            if (ValidationUtils.isTrue(selectedMember.isGroupAdmin())) {
                adminMembers.add(selectedMember);
            } else {
                nonAdminMembers.add(selectedMember);
            }
        }
    }

    private void setupTexts() {
        String adminText = getString(R.string.you_are_admin_in_following_groups);
        String nonAdminText = getString(R.string.you_are_not_admin_in_following_groups);
        String normalChatInfoText = getString(R.string.so_the_selected_messages_will_be_shared_with_all_users_in_the_group);
        String nonAdminChatInfoText = getString(R.string.so_the_selected_messages_will_be_shared_with_admins_and_super_admins_in_the_group);
        groupAdminTextView.setText(Html.fromHtml(adminText));
        nonGroupAdminTextView.setText(Html.fromHtml(nonAdminText));
        groupAdminChatInfoTextView.setText(Html.fromHtml(normalChatInfoText));
        groupNonAdminChatInfoTextView.setText(Html.fromHtml(nonAdminChatInfoText));
    }

    private void setupAdminRecycler() {
        selectedGroupAdminRecyclerView.setAdapter(adminAdapter);
        // The layoutManager field is overwritten by setupNonAdminRecycler, but each recycler keeps
        // its own manager instance.
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedGroupAdminRecyclerView.setLayoutManager(layoutManager);
    }

    private void setupNonAdminRecycler() {
        selectedGroupNonAdminRecyclerView.setAdapter(nonAdminAdapter);
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedGroupNonAdminRecyclerView.setLayoutManager(layoutManager);
    }

    public ArrayList getAdminMembers() {
        return adminMembers;
    }

    public ArrayList<SelectedMember> getSelectedMembers() {
        return selectedMembers;
    }

    public ArrayList getNonAdminMembers() {
        return nonAdminMembers;
    }

    public void setSelectedMembers(ArrayList selectedMembers) {
        // Refills the existing list in place, so it must be created first.
        this.selectedMembers.clear();
        this.selectedMembers.addAll(selectedMembers);
    }

    @Override
    public void onRemoveRequested(SelectedMember member) {

    }

    @Override
    public void onMemberRemoved(SelectedMember member) {
        removeMember(member);
        // The member is removed before the title refresh and the visibility check, so both see the
        // new counts.
        listener.refreshTitle();
        refreshSectionVisibility();
    }

    public void removeMember(SelectedMember member) {
        // Example: with 2 admin groups and 1 non-admin group selected, removing the non-admin
        // group leaves 2 in selectedMembers. The title then counts 2 groups, and the non-admin
        // section is hidden.
        if (ValidationUtils.isTrue(member.isGroupAdmin())) {
            int adminPosition = getAdminMembers().indexOf(member);
            if (!ValidationUtils.isEqualTo(adminPosition, -1)) {
                getAdminMembers().remove(adminPosition);
                adminAdapter.removeAt(adminPosition);
            }
        } else {
            int nonAdminPosition = getNonAdminMembers().indexOf(member);
            if (!ValidationUtils.isEqualTo(nonAdminPosition, -1)) {
                getNonAdminMembers().remove(nonAdminPosition);
                nonAdminAdapter.removeAt(nonAdminPosition);
            }
        }
        // selectedMembers is what the activity reads, so the member must leave it too, or the
        // removed group would still be forwarded.
        int position = getSelectedMembers().indexOf(member);
        if (!ValidationUtils.isEqualTo(position, -1)) {
            getSelectedMembers().remove(position);
        }
    }

    @Override
    public ViewOutlineProvider getOutlineProvider() {
        return outlineProvider;
    }


}
