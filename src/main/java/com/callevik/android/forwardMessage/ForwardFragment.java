/*
 * Runs the forward-selection screen, where the user searches contacts or groups and builds a strip
 * of chosen members. onCreateView binds the views, reads the arguments into the open mode, flags
 * and preselected members, wraps the searchMembers and selectedMembers lists in two adapters, and
 * starts a first search for the open mode. Typing re-runs the search through the presenter, which
 * refills searchMembers through showSearchMembers and then calls applySearchResult to dispatch the
 * diff and re-mark the rows already chosen. The adapter callbacks keep both lists in step and
 * report each change to the host activity, which must implement ForwardSelectionCallback.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import di.AppComponent;

import app.navigation.ActivityNavigator;

import app.ui.outline.RoundedOutlineProvider2;

import app.util.AppUtils;
import app.util.ViewUtilities;

import validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * A simple {@link Fragment} subclass.
 */
public class ForwardFragment extends HiltForwardFragmentBase implements ForwardView, ForwardMemberListener, SelectedMemberListener {

    /**
     * The four bound views are filled by ButterKnife.bind in onCreateView and set back to null by
     * the binding's unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.forward_recycler_view)
    EmptyRecyclerView forwardRecyclerView;

    @BindView(R.id.selected_member_recycler_view)
    RecyclerView selectedMemberRecyclerView;

    @BindView(R.id.search_edit_text)
    EditText searchEditText;

    @BindView(R.id.search_api_progress_bar)
    ProgressBar searchApiProgressBar;

    /**
     * Built only on Lollipop and newer; on older versions it stays null and getOutlineProvider
     * returns null.
     */
    private ViewOutlineProvider outlineProvider;

    /**
     * Rows of the results list; getSearchMembers returns this list. After the adapters are built
     * from it, the fragment only clears and refills it.
     */
    List<SelectedMember> searchMembers;
    /**
     * Chips of the selected strip; getSelectedMembers returns this list. Like searchMembers, it is
     * cleared and refilled, never reassigned.
     */
    List<SelectedMember> selectedMembers;
    /**
     * Every member picked in onMemberSelected is appended here as well as to selectedMembers; this
     * class only appends to it.
     */
    List<SelectedMember> newlySelected;
    /**
     * Last contacts loaded by the presenter, sorted by name; onMemberConfirmed uses them to map a
     * chosen row back to its ModelContact.
     */
    List<ModelContact> contacts;

    private ForwardMemberAdapter searchAdapter;
    private SelectedMemberListAdapter selectedAdapter;
    /**
     * Both setup methods assign this field, and setupResultsList runs second, so afterwards it
     * holds the results list's vertical manager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The host activity, cast in onAttach; it is told through onReset after each selection change
     * and through onComplete when selection ends.
     */
    private ForwardSelectionCallback listener;

    private boolean selectMode;

    /**
     * When it carries a company id, showSearchMembers keeps only the rows of that company.
     */
    SearchContactPOJO searchContact;

    private boolean dontOpenChatScreen;
    ForwardFragmentPresenter<ForwardView> presenter;

    /**
     * Picks the search and hint ("MODEL_CONTACT", "MODEL_GROUP" or "MODEL_ASSIGNEE_GROUP_MEMBER")
     * and which preselected members are kept, since setSelectedMembers compares each entity type
     * with it.
     */
    private String openMode;

    /**
     * Android recreates fragments through the no-argument constructor, so every setting has to
     * travel in the arguments bundle that newInstance builds.
     */
    public ForwardFragment() {
        // Required empty public constructor
        openMode = "";
    }

    /**
     * Packs each setting under the key readArguments reads back; the group id travels as a string
     * and is parsed again into a UUID, and the member list must hold Parcelable items.
     */
    public static ForwardFragment newInstance(String openMode, String groupId, ArrayList selectedMembersToBeForwarded, boolean selectMode, boolean dontOpenChatScreen, SearchContactPOJO searchContact) {
        Bundle args = new Bundle();
        args.putString("OPEN_MODE", openMode);
        args.putBoolean("SELECT_MODE", selectMode);
        args.putString("GROUP_ID", groupId);
        args.putParcelableArrayList("SELECTED_FORWARDED_MEMBERS", selectedMembersToBeForwarded);
        args.putBoolean("DONT_OPEN_CHAT_SCREEN", dontOpenChatScreen);
        args.putSerializable("SEARCH_CONTACT_POJO", searchContact);

        ForwardFragment fragment = new ForwardFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The open mode is set before the member list because setSelectedMembers filters on it. When
     * no preselected member of that type survives and a group id is given, the group's members are
     * loaded and turned into locked chips. For example, opened in "MODEL_CONTACT" mode with a
     * group of three members and no list, the strip starts with three chips that cannot be
     * removed; in "MODEL_GROUP" mode the same contacts are filtered out again, because
     * toSelectedMembers gives them the type "MODEL_CONTACT".
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            setOpenMode(args.getString("OPEN_MODE"));
            setSelectMode(args.getBoolean("SELECT_MODE"));
            setSelectedMembers(args.getParcelableArrayList("SELECTED_FORWARDED_MEMBERS"));
            setDontOpenChatScreen(args.getBoolean("DONT_OPEN_CHAT_SCREEN"));
            setSearchContact((SearchContactPOJO) args.getSerializable("SEARCH_CONTACT_POJO"));
            String groupIdString = args.getString("GROUP_ID");
            UUID groupId = null;
            // A missing or empty id leaves groupId null and skips the group lookup; a non-empty
            // string that is not a UUID makes UUID.fromString throw IllegalArgumentException.
            if (ValidationUtils.isNotEmpty(groupIdString)) {
                groupId = UUID.fromString(groupIdString);
            }
            if (ValidationUtils.isEmptyList(getSelectedMembers())) {
                if (ValidationUtils.isNotNull(groupId)) {
                    List<ModelGroupMember> groupMembers = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMembers(groupId);
                    setSelectedMembers(ForwardFragmentPresenter.toSelectedMembers(contactsFromGroup(groupMembers, groupId), true));
                }
            }
        }
    }

    /**
     * Builds minimal contacts holding only a name, a user id and, when the group row is found, the
     * group's company id; a null or empty member list gives an empty list.
     */
    private ArrayList<ModelContact> contactsFromGroup(List<ModelGroupMember> members, UUID groupId) {
        ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);
        ArrayList<ModelContact> contacts = new ArrayList<>();
        if (ValidationUtils.hasItems(members)) {
            for (ModelGroupMember member : members) {
                ModelContact contact = new ModelContact();
                if (group != null) {
                    contact.setCompanyId(group.getCompanyId());
                }
                contact.setName(member.getUserName());
                contact.setUserId(member.getUserId());
                contacts.add(contact);
            }
        }
        return contacts;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_forward, container, false);
        ButterKnife.bind(this, v);
        // Once the field has focus, the window is told to keep the soft keyboard hidden, so the
        // screen does not open with the keyboard up.
        searchEditText.requestFocus();
        if (searchEditText.requestFocus()) {
            Activity activity = getActivity();
            if (ValidationUtils.isNotNull(activity)) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = new RoundedOutlineProvider2();
        }
        // The lists must exist before readArguments, which clears and fills selectedMembers, and
        // before the adapters, which keep these same list instances.
        searchMembers = new ArrayList<>();
        selectedMembers = new ArrayList<>();
        newlySelected = new ArrayList<>();
        contacts = new ArrayList<>();
        readArguments(getArguments());
        searchAdapter = new ForwardMemberAdapter(getContext(), searchMembers, this, isSelectMode(), isDontOpenChatScreen());
        selectedAdapter = new SelectedMemberListAdapter(getContext(), selectedMembers, this);
        setupSelectedList();
        setupResultsList();
        setSearchHint();
        setupSearchWatcher();
        // An empty key loads the full contact or group list at once; the assignee mode starts no
        // search.
        searchForOpenMode(getOpenMode());
        return v;
    }



    /**
     * When offline, the keyboard is hidden, a snackbar is shown and the presenter is not called,
     * so no loading bar appears. Group searches do not come through here, since they read local
     * data.
     */
    private void runSearch(String searchText) {
        if (ValidationUtils.isFalse(AppUtils.isNetworkConnected())) {
            hideKeyboard();
            showShortSnackbar(R.string.no_internet_connection);
            return;
        }
        presenter.searchContacts(searchText);
    }

    private void searchForOpenMode(String openMode) {
        switch (openMode) {
            case "MODEL_CONTACT":
                runSearch("");
                break;
            case "MODEL_GROUP":
                presenter.searchGroups("");
                break;
        }
    }

    private void hideKeyboard() {
        searchEditText.clearFocus();
        ViewUtilities.hideKeyboard(getContext(), searchEditText);
    }

    /**
     * Each of the three modes sets the same hint; any other mode keeps the hint from the layout.
     */
    private void setSearchHint() {
        switch (getOpenMode()) {
            case "MODEL_ASSIGNEE_GROUP_MEMBER":
                searchEditText.setHint(R.string.search_dot);
                break;
            case "MODEL_CONTACT":
                searchEditText.setHint(R.string.search_dot);
                break;
            case "MODEL_GROUP":
                searchEditText.setHint(R.string.search_dot);
                break;
        }
    }


    /**
     * Marks each result row that matches a chip by both entity id and company id, and copies the
     * chip's lock flag onto it. It only ever sets the flag to true; flags are cleared in the
     * deselect paths. A full refresh follows because any row may have changed.
     */
    private void syncSelection() {
        for (SelectedMember sm : getSearchMembers()) {
            for (SelectedMember usm : getSelectedMembers()) {
                if ((ValidationUtils.isEqual(sm.getEntityId(), usm.getEntityId())) && (ValidationUtils.isSameValue(sm.getCompanyId(), usm.getCompanyId()))) {
                    sm.setSelected(true);
                    sm.setCannotRemove(usm.isCannotRemove());
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the position of the first row with this entity id, or -1. The counter is raised
     * before the test, so a match on the first row gives 0. Unlike syncSelection, it ignores the
     * company id.
     */
    private int indexOfSearchMember(String id) {
        int index = -1;
        for (SelectedMember member : getSearchMembers()) {
            index++;
            if (ValidationUtils.isEqual(member.getEntityId(), id)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Same lookup as indexOfSearchMember, run over the chips of the selected strip.
     */
    private int indexOfSelectedMember(String id) {
        int index = -1;
        for (SelectedMember member : getSelectedMembers()) {
            index++;
            if (ValidationUtils.isEqual(member.getEntityId(), id)) {
                return index;
            }
        }
        return -1;
    }

    private void setupResultsList() {
        forwardRecyclerView.setAdapter(searchAdapter);
        layoutManager = new CustomLinearLayoutManager(getContext());
        forwardRecyclerView.setLayoutManager(layoutManager);
        // The empty view stays hidden until the first results arrive in applySearchResult, so
        // nothing flashes before the first load.
        forwardRecyclerView.setEmptyState(R.string.could_not_find_what_you_are_looking_for, R.drawable.no_contact_found_icon, R.string.empty_string);
        if (ValidationUtils.isNotNull(forwardRecyclerView.getEmptyView())) {
            forwardRecyclerView.getEmptyView().setVisibility(View.GONE);
        }
    }

    private void setupSelectedList() {
        selectedMemberRecyclerView.setAdapter(selectedAdapter);
        // The selected strip scrolls sideways, with the newest chip at the end because reverse
        // layout is off.
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedMemberRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Every keystroke reaches the presenter, whose 300 ms debounce and repeat filter keep quick
     * typing down to one lookup; modes other than contacts and groups ignore typing.
     */
    private void setupSearchWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (getOpenMode()) {
                    case "MODEL_CONTACT":
                        runSearch(s.toString());
                        break;
                    case "MODEL_GROUP":
                        presenter.searchGroups(s.toString());
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The host activity must implement ForwardSelectionCallback; any other host makes this cast
     * throw ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ForwardSelectionCallback) getActivity();
    }

    /**
     * Clears only the result row's flag, looked up through List.indexOf and so through
     * SelectedMember's equality; the chip list is left as it is.
     */
    @Override
    public void onRemoveRequested(SelectedMember member) {
        int index = getSearchMembers().indexOf(member);
        if (ValidationUtils.isNotEqual(index,-1)) {
            getSearchMembers().get(index).setSelected(false);
            searchAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public ViewOutlineProvider getOutlineProvider() {
        return outlineProvider;
    }

    @Override
    public void onMemberRemoved(SelectedMember member) {
        onMemberDeselected(member);
    }


    /**
     * Looks up the chip and the result row by entity id and updates whichever exists; either can
     * be absent, such as a chip whose row is not in the current results.
     */
    @Override
    public void onMemberDeselected(SelectedMember member) {
        int selectedMemberIndex = indexOfSelectedMember(member.getEntityId());
        int searchIndex = indexOfSearchMember(member.getEntityId());
        if (ValidationUtils.isNotEqual(selectedMemberIndex,-1)) {
            getSelectedMembers().remove(selectedMemberIndex);
            selectedAdapter.notifyItemRemoved(selectedMemberIndex);
        }
        if (ValidationUtils.isNotEqual(searchIndex,-1)) {
            getSearchMembers().get(searchIndex).setSelected(false);
            searchAdapter.notifyItemChanged(searchIndex);
        }
        listener.onReset();
    }

    /**
     * The chip is appended, so the inserted position is the new size minus one.
     */
    @Override
    public void onMemberSelected(SelectedMember member) {
        newlySelected.add(member);
        getSelectedMembers().add(member);
        selectedAdapter.notifyItemInserted(getSelectedMembers().size() - 1);
        listener.onReset();
    }

    /**
     * Finds the loaded contact whose user id, as a string, equals the row's entity id, then stores
     * it locally and opens its chat. If the save throws SQLException, the trace is printed and no
     * chat screen opens, because the open call comes after the save in the same try.
     */
    @Override
    public void onMemberConfirmed(SelectedMember member) {
        ModelContact contact = null;
        for (ModelContact loadedContact: getContacts()) {
            if (ValidationUtils.isEqual(loadedContact.getUserId().toString(), member.getEntityId())) {
                contact = loadedContact;
                break;
            }
        }
        try {
            AppComponent.Companion.getInstance().getContactDao().saveContact(contact);
            ActivityNavigator.openChatScreen(ViewUtilities.unwrapBaseContext(getContext()), contact);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<SelectedMember> getSelectedMembers() {
        return selectedMembers;
    }

    @Override
    public List<SelectedMember> getSearchMembers() {
        return searchMembers;
    }

    /**
     * Runs after the presenter has already replaced searchMembers. It shows the empty view and
     * lets checkIfEmpty decide whether it stays, dispatches the diff to the adapter, and then
     * re-marks the chosen rows on the new data.
     */
    @Override
    public void applySearchResult(androidx.recyclerview.widget.DiffUtil.DiffResult diffResult) {
        if (ValidationUtils.isNotNull(forwardRecyclerView.getEmptyView())) {
            forwardRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
            forwardRecyclerView.checkIfEmpty();
        }
        searchAdapter.attachTo(diffResult);
        syncSelection();
        listener.onReset();
    }

    /**
     * A null list keeps the current selection. Otherwise the list is cleared and refilled with
     * only those members whose entity type equals the open mode. For example, in "MODEL_GROUP"
     * mode, a list of two contacts and one group leaves one chip. The unchecked cast means an
     * element that is not a SelectedMember throws ClassCastException inside the loop.
     */
    public void setSelectedMembers(List members) {


        if (ValidationUtils.isNull(members)) return;

        selectedMembers.clear();
        for (SelectedMember member : (List<SelectedMember>) members) {
            if (ValidationUtils.isEqual(member.getEntityType(), getOpenMode())) {
                selectedMembers.add(member);
            }
        }
    }

    @Override
    public void hideLoading() {
        searchApiProgressBar.setVisibility(View.GONE);
    }

    /**
     * Replaces the rows in place, without telling the adapter; the presenter's diff, applied later
     * in applySearchResult, does that. With a search contact holding a company id, only members of
     * that company are kept.
     */
    @Override
    public void showSearchMembers(List<SelectedMember> members) {
        searchMembers.clear();

        if(getSearchContact() != null && getSearchContact().getCompanyId() != null) {
            for(int i=0; i< members.size();i++) {
                SelectedMember member = members.get(i);
                if(member.getCompanyId().equals(getSearchContact().getCompanyId()))
                    searchMembers.add(member);
            }
        } else {
            searchMembers.addAll(members);
        }
    }

    /**
     * Sorts the caller's list in place with String.compareTo on names, which is case-sensitive:
     * "Bob" sorts before "alice" because uppercase letters come first. It then copies the sorted
     * list into the field's own list.
     */
    @Override
    public void showContacts(List<ModelContact> contacts) {
        this.contacts.clear();
        Collections.sort(contacts, new Comparator<ModelContact>() {
            @Override
            public int compare(ModelContact modelContact, ModelContact t1) {
                return modelContact.getName().compareTo(t1.getName());
            }
        });
        this.contacts.addAll(contacts);
    }

    @Override
    public void showLoading() {
        searchApiProgressBar.setVisibility(View.VISIBLE);
    }

    public List<ModelContact> getContacts() {
        return contacts;
    }

    public String getOpenMode() {
        return openMode;
    }

    /**
     * Returns the app-wide component instance instead of a component held by the fragment.
     */
    @Override
    public AppComponent getComponent() {
        return AppComponent.Companion.getInstance();
    }

    public SearchContactPOJO getSearchContact() {
        return searchContact;
    }

    /**
     * Passes the end of selection straight to the host activity.
     */
    @Override
    public void onSelectionComplete() {
        listener.onComplete();
    }

    public boolean isDontOpenChatScreen() {
        return dontOpenChatScreen;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setDontOpenChatScreen(boolean dontOpenChatScreen) {
        this.dontOpenChatScreen = dontOpenChatScreen;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public void setSearchContact(SearchContactPOJO searchContact) {
        this.searchContact = searchContact;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
