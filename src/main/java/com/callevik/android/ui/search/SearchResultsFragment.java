/*
 * Shows chat or form-answer search results for one group by reusing the chat list screen, with its
 * bottom bar and down button hidden. searchText picks the mode: "CHATS" or "FORMS" decides the
 * record type, the sort and timestamp keys, and which group, message-type and form conditions are
 * built. Any other value produces no root query, so the request carries only a resource reference.
 * onCreate restores the group and copies the base presenter's session state into the injected
 * AllDataPresenter, which then acts as the chat presenter. buildSearchQuery, exposed through
 * SearchResultsView, adds a paging timestamp to each query. applyFilters clears the loaded results
 * and reloads them.
 */
package com.callevik.android.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.reports.ResourceReference;
import com.callevik.policeERP.R;
import app.holders.ChatCarrier;
import app.holders.ChatWrapper;
import validation.ValidationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;

public class SearchResultsFragment extends SearchResultsFragmentHiltBase implements SearchResultsView {

    @Inject
    AllDataPresenter<SearchResultsView> presenter;

    /**
     * Form UUID held as text. When it has text in FORMS mode it adds a formId condition, and it is
     * parsed into the resource reference, so it must be a valid UUID string.
     */
    String formId;

    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;

    /**
     * Snapshot rebuilt on each onResume without the paging timestamp, and read back through
     * getFullQuery.
     */
    private FullSearchQueryDto fullQuery;

    /**
     * Set by applyFilters and returned by getFilters and currentFilters. It is null until
     * applyFilters is first called.
     */
    HashMap<String, ModelFilter> filters;

    UUID groupUuid;

    /**
     * Supplies the groupId for every group condition and resource reference. It is set by
     * newInstance or restored in onCreate.
     */
    ModelGroup group;

    /**
     * Appended after the mode-specific conditions in every query built. Its contents are added to
     * a new list each time, so this list itself is not modified.
     */
    ArrayList<SearchQuery> extraQueries;

    /**
     * Mode selector compared against "CHATS" and "FORMS". The default value matches neither mode.
     */
    public String searchText = "";

    public boolean hasSearched = false;

    /**
     * Builds the same structure as buildSearchQuery but without the timestamp condition, and
     * stores the result instead of returning it.
     */
    private void refreshQuery() {
        FullSearchQueryDto fullSearchQueryDto = new FullSearchQueryDto();

        ArrayList<SearchQuery> searchQueries = collectQueries();

        fullSearchQueryDto.setOrder(createOrders());
        fullSearchQueryDto.setSearchQueries(wrapQueries(searchQueries));

        fullQuery = fullSearchQueryDto;
    }

    /**
     * Wraps the collected conditions in an AND node with no parent. The flag only chooses
     * GroupChat or FormAnswer as the node type.
     */
    private SearchQuery createRootQuery(boolean isGroupChat,
                                        ArrayList<SearchQuery> searchQueries) {
        SearchQuery rootQuery = new SearchQuery();
        rootQuery.setFrom(null);

        if (isGroupChat) {
            rootQuery.setType("GroupChat");
        } else {
            rootQuery.setType("FormAnswer");
        }

        rootQuery.setOperator("AND");
        rootQuery.setSearchQueries(searchQueries);
        return rootQuery;
    }

    /**
     * Returns a fresh list on each call, so callers may append to it. Example: in CHATS mode with
     * two extra queries, the list holds the group condition, the message-type condition, then the
     * two extras. In FORMS mode with no formId, it holds only the group condition plus the extras.
     */
    private ArrayList<SearchQuery> collectQueries() {
        ArrayList<SearchQuery> searchQueries = new ArrayList<>();

        if (ValidationUtils.hasText(searchText) && ValidationUtils.isEqual(searchText, "CHATS")) {
            searchQueries.add(createGroupQuery(true));
            searchQueries.add(createTypeFilterQuery());
        } else if (ValidationUtils.hasText(searchText) && ValidationUtils.isEqual(searchText, "FORMS")) {
            searchQueries.add(createGroupQuery(false));

            if (ValidationUtils.hasText(formId)) {
                searchQueries.add(createFormIdQuery());
            }
        }

        if (ValidationUtils.isNotEmpty(extraQueries)) {
            searchQueries.addAll(extraQueries);
        }
        return searchQueries;
    }

    /**
     * Restricts GroupChat results to ten fixed message types with one IN condition, using
     * SearchQuery's constants for the operator and type.
     */
    private SearchQuery createTypeFilterQuery() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("AUDIO");
        strings.add("TEXT");
        strings.add("FILE");
        strings.add("IMAGE");
        strings.add("CONTACT");
        strings.add("LOCATION");
        strings.add("POLL");
        strings.add("NOTIFICATION");
        strings.add("VIDEO");
        strings.add("LINK");

        SearchQuery searchQuery = new SearchQuery();
        searchQuery.setOperator(SearchQuery.IN);
        searchQuery.setType(SearchQuery.GROUP_CHAT);
        searchQuery.setKey("type");
        searchQuery.setStringValues(strings);
        return searchQuery;
    }

    // Pages backwards from the first loaded chat, or from now if nothing is loaded yet.
    private SearchQuery createTimestampQuery() {
        SearchQuery timestampQuery = new SearchQuery();
        timestampQuery.setOperator("LESS_THAN");
        // In any mode other than CHATS or FORMS, the type and key stay unset, leaving only the
        // operator and value.
        if (ValidationUtils.hasText(searchText) && ValidationUtils.isEqual(searchText, "CHATS")) {
            timestampQuery.setType("GroupChat");
            timestampQuery.setKey("timestamp");
        } else if (ValidationUtils.hasText(searchText) && ValidationUtils.isEqual(searchText, "FORMS")) {
            timestampQuery.setType("FormAnswer");
            timestampQuery.setKey("createdOn");
        }

        // Uses the server timestamp of the chat at index 0 as the upper bound. The next page then
        // holds only records older than that chat.
        if (ValidationUtils.isNotEmpty(presenter.getChats())) {
            timestampQuery.setValue(presenter.getChats().get(0).getServerTimestamp().toString());
        } else {
            timestampQuery.setValue(Long.valueOf(System.currentTimeMillis()).toString());
        }
        return timestampQuery;
    }

    /**
     * EQUALS condition on formId for FormAnswer records. It is added only in FORMS mode, and only
     * when formId has text.
     */
    private SearchQuery createFormIdQuery() {
        SearchQuery formIdQuery = new SearchQuery();
        formIdQuery.setOperator("EQUALS");
        formIdQuery.setKey("formId");
        formIdQuery.setValue(formId);
        formIdQuery.setType("FormAnswer");
        return formIdQuery;
    }

    /**
     * group must be non-null, or getGroupId throws NullPointerException. newInstance assigns it
     * directly and also stores it in the arguments bundle, from which onCreate restores it.
     */
    private SearchQuery createGroupQuery(boolean isGroupChat) {
        SearchQuery groupQuery = new SearchQuery();
        groupQuery.setOperator("EQUALS");
        groupQuery.setKey("groupId");
        groupQuery.setValue(group.getGroupId().toString());
        if (isGroupChat) {
            groupQuery.setType("GroupChat");
        } else {
            groupQuery.setType("FormAnswer");
        }
        return groupQuery;
    }

    /**
     * Always a one-element list sorted DESC. The key is timestamp for chats, createdOn for forms,
     * and unset in any other mode.
     */
    private ArrayList<Order> createOrders() {
        ArrayList<Order> orders = new ArrayList<>();
        Order order = new Order();
        if (ValidationUtils.hasText(searchText) && ValidationUtils.isEqual(searchText, "CHATS")) {
            order.setKey("timestamp");
        } else if (ValidationUtils.hasText(searchText) && ValidationUtils.isEqual(searchText, "FORMS")) {
            order.setKey("createdOn");
        }
        order.setDirection("DESC");
        orders.add(order);
        return orders;
    }

    /**
     * Scopes the search to the group and, if formId has text, to that form. UUID.fromString throws
     * IllegalArgumentException for text that is not a UUID.
     */
    private ResourceReference createResourceReference() {
        ResourceReference resourceReference = new ResourceReference();

        resourceReference.setGroupId(group.getGroupId());

        if (ValidationUtils.hasText(formId)) {
            resourceReference.setFormId(UUID.fromString(formId));
        }
        return resourceReference;
    }

    /**
     * The request carries exactly one SearchQueryDto, which wraps all the conditions.
     */
    private ArrayList<SearchQueryDto> wrapQueries(ArrayList<SearchQuery> searchQueries) {
        ArrayList<SearchQueryDto> searchQueryDtos = new ArrayList<>();
        searchQueryDtos.add(createQueryDto(searchQueries));

        return searchQueryDtos;
    }

    /**
     * Outside CHATS and FORMS no root query is set. The collected conditions are then dropped, and
     * only the resource reference is sent.
     */
    private SearchQueryDto createQueryDto(ArrayList<SearchQuery> searchQueries) {
        SearchQueryDto searchQueryDto = new SearchQueryDto();
        if (ValidationUtils.hasText(searchText) && ValidationUtils.isEqual(searchText, "CHATS")) {
            searchQueryDto.setSearchQuery(createRootQuery(true, searchQueries));
        } else if (ValidationUtils.hasText(searchText) && ValidationUtils.isEqual(searchText, "FORMS")) {
            searchQueryDto.setSearchQuery(createRootQuery(false, searchQueries));
        }
        searchQueryDto.setResourceReference(createResourceReference());
        return searchQueryDto;
    }

    /**
     * Stores the group and the member as JSON, and the UUID under "groupId", so onCreate can
     * rebuild the group after recreation. If serialization fails, the stack trace is printed and a
     * fragment with no arguments and no group is returned. This happens because setArguments and
     * the group assignment both come after the writes.
     */
    public static SearchResultsFragment newInstance(ModelGroup group, UUID groupUuid,
                                                    ModelGroupMember groupMember) {

        SearchResultsFragment searchResultsFragment = new SearchResultsFragment();

        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupId", groupUuid);
            bundle.putString("bundleModelGroupMember",
                                ApplicationFile.getInstance().getObjectMapper()
                                .writeValueAsString(groupMember));
            bundle.putString("bundleModelGroup",
                                ApplicationFile.getInstance().getObjectMapper()
                                .writeValueAsString(group));
            bundle.putBoolean("open_group_chat", true);
            searchResultsFragment.setArguments(bundle);
            searchResultsFragment.group = group;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return searchResultsFragment;
    }

    @Override
    public HashMap getFilters() {
        return currentFilters();
    }

    @Override
    public void updateDownFab() {
        // Keeps the jump-down button hidden whenever the base list asks to update it.
        downFabFrameLayout.setVisibility(View.GONE);
    }

    public HashMap currentFilters() {
        return filters;
    }

    public FullSearchQueryDto getFullQuery() {
        return fullQuery;
    }

    /**
     * Reruns the reset and reload of applyFilters with the stored filter map.
     */
    public void reapplyFilters() {
        applyFilters(currentFilters());
    }

    // Resets the loaded chats and paging state, then reloads with the new filters.
    public void applyFilters(HashMap modelFilters) {
        // Stored before the null check, so a call made before injection still records the filters,
        // though it loads nothing.
        filters = modelFilters;
        if (presenter != null) {
            getChats().clear();
            presenter.getChats().clear();
            presenter.seenChatIds.clear();
            presenter.lastTimestamp = System.currentTimeMillis();
            presenter.endReached = false;
            // reachedLast (private to the base presenter) survives the reset above and blocks a
            // refresh load; a plain load from the emptied list fetches the new results.
            presenter.loadChats(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the group only when none was assigned directly, as after the fragment is
        // recreated from its arguments. It runs before super.onCreate so the group is in place
        // first. A parse failure leaves group null.
        if (group == null && getArguments() != null && getArguments().getString("bundleModelGroup") != null) {
            try {
                group = ApplicationFile.getInstance().getObjectMapper()
                        .readValue(getArguments().getString("bundleModelGroup"), ModelGroup.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        // Copies the session, forms, chat type, group and member from the base fragment's
        // presenter, so the search presenter works in the same context.
        presenter.forms = getPresenter().forms;
        presenter.userSession = getPresenter().userSession;
        presenter.forms = getPresenter().forms;
        presenter.isGroupChat = getPresenter().isGroupChat;
        presenter.searchGroup = getPresenter().group;
        presenter.groupMember = getPresenter().groupMember;
        // The cast through the raw type lets the base fragment's chat-list logic drive the
        // injected search presenter. That presenter is already set because injection happens in
        // onAttach, which precedes onCreate.
        chatPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Hides the base chat screen's bottom bar on search results.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds fullQuery each time the fragment resumes, picking up any change to searchText,
        // formId or extraQueries.
        refreshQuery();
    }

    /**
     * Adds a LESS_THAN timestamp condition to a freshly collected set of conditions, so each
     * successive page reaches further back in time.
     */
    @Override
    public FullSearchQueryDto buildSearchQuery() {
        FullSearchQueryDto fullSearchQueryDto = new FullSearchQueryDto();

        ArrayList<SearchQuery> searchQueries = collectQueries();
        searchQueries.add(createTimestampQuery());

        fullSearchQueryDto.setOrder(createOrders());
        fullSearchQueryDto.setSearchQueries(wrapQueries(searchQueries));

        return fullSearchQueryDto;
    }

    @Override
    public String getSearchText() {
        return searchText;
    }

    @Override
    public boolean isHorizontalLayout() {
        return false;
    }

    public void onLoadStarted() {

    }

    @Override
    public void showEmptyState(int title, int icon, int message) {
        // Ignores the passed values and always shows the fixed no-results title, image and
        // message.
        getEmptyStateView()
                .show(R.string.no_search_result_found,
                        R.drawable.ic_no_results_image,
                        R.string.please_start_a_new_search);
    }

    @Override
    public void showEmptyView() { }

    @Override
    public void handleChatAdded(ChatCarrier chatCarrier) { }

    @Override
    public void handleFormUpdate(ChatWrapper chatWrapper) { }

    public void onChatSelected(ModelChat chat) { }
}
