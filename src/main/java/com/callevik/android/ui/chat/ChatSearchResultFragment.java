/*
 * Shows chat search results by reusing the chat list fragment with a search presenter. In onCreate
 * it copies group, session, form and member state from getPresenter() into the search presenter
 * and installs it as chatPresenter. buildSearchQuery turns the filters map into a server query.
 * Several list callbacks are no-ops or fixed, and the bottom input bar is hidden.
 */
package com.callevik.android.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.reports.ResourceReference;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.Order;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchQueryDto;
import com.callevik.android.ui.search.SearchResultsView;
import com.callevik.android.ui.search.SearchTextDefaults;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatSearchResultFragment extends ChatSearchResultFragmentBase implements SearchResultsView {

    /**
     * Must be non-null before onCreate runs, since onCreate writes into it straight away.
     */
    ChatSearchResultPresenter<SearchResultsView> presenter;
    ModelGroup group;
    HashMap<String, ModelFilter> filters;
    /**
     * Also assigned by ChatSearchResultFragment_ViewBinding, since this field hides the one the
     * chat list binding fills.
     */
    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;

    @Override
    public void updateDownFab() {
        // Search results never show the jump-down button.
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState(int count, int pageSize, int filtersSize) {
        // The counts are ignored; any empty result shows the same no-results message.
        getEmptyStateView().show(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }

    public void onChatSelected(ModelChat chat) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void refreshChats() {

    }

    @Override
    public String getSearchText() {
        return SearchTextDefaults.defaultSearchText(this);

    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    public HashMap getFilters() {
        // Raw map that stays null until something assigns filters; buildSearchQuery dereferences
        // it without a check.
        return filters;
    }

    public void onSearchStarted() {
    }

    @Override
    public FullSearchQueryDto buildSearchQuery() {

        // Produces one SearchQueryDto scoped to the current group. It holds an AND query of type
        // GroupChat with one nested query per filter, ordered by timestamp ascending.
        FullSearchQueryDto queryDto = new FullSearchQueryDto();
        ArrayList<Order> orders = new ArrayList<>();
        ArrayList<SearchQueryDto> searchQueries = new ArrayList<>();
        Order order = new Order();
        order.setKey("timestamp");
        order.setDirection("ASC");
        orders.add(order);

        SearchQuery query = new SearchQuery();
        query.setFrom(null);
        query.setType("GroupChat");
        query.setOperator("AND");
        ArrayList<SearchQuery> nestedQueries = new ArrayList<>();
        query.setSearchQueries(nestedQueries);

        // Each key adds one nested query after the switch, so a label matching no case adds a
        // SearchQuery with no key or operator set. For example, filters Sender and Date give two
        // nested queries.
        for (String label : filters.keySet()) {

            SearchQuery searchQuery = new SearchQuery();
            ModelFilter filter = filters.get(label);
            switch (label) {
                case "Chat Type":
                    searchQuery.setOperator("IN");
                    searchQuery.setType("GroupChat");
                    searchQuery.setKey("type");
                    // Unchecked cast: the answer must be an ArrayList of strings or a
                    // ClassCastException is thrown here.
                    searchQuery.setStringValues((ArrayList<String>) filter.getAnswer());

                    break;
                case "Sender":
                    searchQuery.setOperator("IN");
                    searchQuery.setType("GroupChat");
                    searchQuery.setKey("fromUserId");
                    searchQuery.setStringValues((ArrayList<String>) filter.getAnswer());

                    break;
                case "Date":
                    searchQuery.setOperator("Range");
                    searchQuery.setType("GroupChat");
                    searchQuery.setKey("localTimestamp");
                    // The answer map must hold non-null from and to entries; their toString values
                    // become the range bounds.
                    HashMap<String, Object> dateFilterValue = (HashMap<String, Object>) filter.getAnswer();
                    searchQuery.setFrom(dateFilterValue.get("from").toString());
                    searchQuery.setTo(dateFilterValue.get("to").toString());

                    break;
                case "Contains":
                    searchQuery.setKey("text");
                    searchQuery.setOperator("CONTAINS");
                    searchQuery.setType("GroupChat");
                    // String.valueOf yields the text "null" when the map has no Contains entry.
                    searchQuery.setValue(String.valueOf(((HashMap<String, String>) filter.getAnswer()).get("Contains")));
                    break;
                case "Chats":
                    searchQuery.setOperator("EQUALS");
                    searchQuery.setKey("groupId");
                    searchQuery.setType("GroupChat");
                    // The filter's answer is not read; the condition always matches the current
                    // group's id.
                    searchQuery.setValue(group.getGroupId()
                            .toString());

                    break;
            }
            nestedQueries.add(searchQuery);
        }

        ResourceReference resourceReference = new ResourceReference();
        // group must be set before a search is built; it is dereferenced here even when there is
        // no Chats filter.
        resourceReference.setGroupId(group.getGroupId());
        SearchQueryDto searchQueryDto = new SearchQueryDto();
        searchQueryDto.setSearchQuery(query);
        searchQueryDto.setResourceReference(resourceReference);
        searchQueries.add(searchQueryDto);
        queryDto.setOrder(orders);
        queryDto.setSearchQueries(searchQueries);
        return queryDto;

    }

    @Override
    public void setTyping(boolean isTyping) {
        // Only hides the progress bar; isTyping is not read.
        hideProgressBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies state from getPresenter() onto the search presenter before the list base uses it.
        // The group goes into searchGroup, which is what getGroup returns.
        presenter.forms = getPresenter().forms;
        presenter.userSession = getPresenter().userSession;
        presenter.forms = getPresenter().forms;
        presenter.isGroupChat = getPresenter().isGroupChat;
        presenter.searchGroup = getPresenter().group;
        presenter.groupMember = getPresenter().groupMember;
        // The search presenter extends ChatListPresenter, so the cast holds, and list code that
        // goes through chatPresenter gets the search overrides.
        chatPresenter = (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Hidden once the base view exists, so the search screen shows no bottom input bar.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return v;
    }
}
