/*
 * Lists a group's form answers that match chosen filters, reusing the chat list screen with its
 * bottom bar and down button hidden. onCreate copies the base presenter's session state into the
 * injected SubmissionSearchResultPresenter and installs it as the chat presenter. That presenter
 * then asks this fragment for its filters and its search query. buildSearchQuery turns each filter
 * into an EQUALS condition under one AND root scoped to the group, sorted oldest first.
 */
package com.callevik.android.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.reports.ResourceReference;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;

public class SubmissionSearchResultFragment extends SubmissionSearchResultFragmentHiltBase
        implements SearchResultsView {

    @Inject
    SubmissionSearchResultPresenter<SearchResultsView> presenter;

    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;

    /**
     * Keyed by field name. The "Form" key is treated as the form id and every other key as an
     * answer field. It must be set before buildSearchQuery, which iterates it.
     */
    HashMap<String, ModelFilter> filters;

    /**
     * Must be non-null when buildSearchQuery runs, because its group id scopes every condition and
     * the resource reference.
     */
    ModelGroup group;

    @Override
    public HashMap getFilters() {
        return filters;
    }

    @Override
    public boolean isHorizontalLayout() {
        return false;
    }

    @Override
    public void updateDownFab() {
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.forms = getPresenter().forms;
        presenter.userSession = getPresenter().userSession;
        presenter.forms = getPresenter().forms;
        presenter.isGroupChat = getPresenter().isGroupChat;
        presenter.searchGroup = getPresenter().group;
        presenter.groupMember = getPresenter().groupMember;
        chatPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public FullSearchQueryDto buildSearchQuery() {
        FullSearchQueryDto fullSearchQueryDto = new FullSearchQueryDto();
        ArrayList<Order> orders = new ArrayList<>();
        ArrayList<SearchQueryDto> searchQueryDtos = new ArrayList<>();

        Order order = new Order();
        order.setKey("timestamp");
        // Oldest first, unlike the DESC order in SearchResultsFragment, and no paging timestamp
        // condition is added.
        order.setDirection("ASC");
        orders.add(order);

        SearchQuery rootQuery = new SearchQuery();
        rootQuery.setFrom(null);
        rootQuery.setType("FormAnswer");
        rootQuery.setOperator("AND");
        ArrayList<SearchQuery> searchQueries = new ArrayList<>();
        rootQuery.setSearchQueries(searchQueries);

        SearchQuery searchQuery = new SearchQuery();
        searchQuery.setKey("groupId");
        searchQuery.setValue(group.getGroupId().toString());
        searchQuery.setOperator("EQUALS");
        searchQuery.setType("formAnswer");
        searchQueries.add(searchQuery);

        // Stays null when no "Form" filter exists, so the resource reference then carries only the
        // group.
        UUID formId = null;

        // Adds one condition per entry, in HashMap order, after the group condition. Example:
        // {"Form" → a form UUID, "status" → "open"} gives a formId EQUALS on formAnswer and a
        // status EQUALS on FormAnswerDictionary.
        for (String key : filters.keySet()) {
            SearchQuery filterQuery = new SearchQuery();
            ModelFilter modelFilter = filters.get(key);

            if (key.equals("Form")) {
                filterQuery.setKey("formId");
                filterQuery.setValue(modelFilter.getAnswer().toString());
                // UUID.fromString throws IllegalArgumentException if the Form answer is not a UUID
                // string.
                formId = UUID.fromString(modelFilter.getAnswer().toString());
                filterQuery.setOperator("EQUALS");
                filterQuery.setType("formAnswer");
            } else {
                filterQuery.setKey(key);
                filterQuery.setValue(modelFilter.getAnswer().toString());
                filterQuery.setOperator("EQUALS");
                filterQuery.setType("FormAnswerDictionary");
            }

            searchQueries.add(filterQuery);
        }

        ResourceReference resourceReference = new ResourceReference();
        resourceReference.setGroupId(group.getGroupId());
        resourceReference.setFormId(formId);

        SearchQueryDto searchQueryDto = new SearchQueryDto();
        searchQueryDto.setSearchQuery(rootQuery);
        searchQueryDto.setResourceReference(resourceReference);

        searchQueryDtos.add(searchQueryDto);

        fullSearchQueryDto.setOrder(orders);
        fullSearchQueryDto.setSearchQueries(searchQueryDtos);
        return fullSearchQueryDto;
    }

    @Override
    public void refreshChats() {
    }

    @Override
    public String getSearchText() {
        return SearchTextDefaults.defaultSearchText(this);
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
    public void setTyping(boolean isTyping) {
        // Only hides the progress bar. No typing state is shown on the results.
        hideProgressBar();
    }

    public void onLoadStarted() { }

    @Override
    public void showEmptyView() { }

    public void onChatSelected(ModelChat chat) { }
}
