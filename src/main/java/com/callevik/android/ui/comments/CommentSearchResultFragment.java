/*
 * Lists, vertically, the chats whose comments match a filter map, built on the chat list screen
 * with the reply, typing and refresh callbacks left as no-ops. onCreate copies session, forms,
 * group and membership state from the base presenter into its own CommentSearchResultPresenter and
 * installs that presenter as chatPresenter. The base list then loads its rows through the filtered
 * comment query, which in turn reads getFilters from this fragment.
 */
package com.callevik.android.ui.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchResultsView;
import com.callevik.android.ui.search.SearchTextDefaults;
import com.callevik.policeERP.R;

import java.util.HashMap;

public class CommentSearchResultFragment extends CommentSearchResultFragmentBase implements SearchResultsView{
    CommentSearchResultPresenter<SearchResultsView> presenter;
    @BindArray(R.array.name_colors_array)
    String[]                    chatBubbleColorCodes;
    /**
     * Returned as is by getFilters, null included, and passed by the presenter into the comment
     * DAO filter.
     */
    HashMap filters;

    @Override
    public void updateDownFab() {
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isHorizontalLayout() {
        return false;
    }

    @Override
    public void showEmptyState(int mainTextResId, int imageResId, int subTextResId) {
        // The passed ids are ignored, so every empty result shows the same no-results text, image
        // and new-search hint.
        getRecyclerView().setEmptyState(R.string.no_search_result_found, R.drawable.ic_no_results_image, R.string.please_start_a_new_search);
    }

    @Override
    public void setTyping(boolean isTyping) {
        hideProgressBar();
    }

    @Override
    public void replyToChat(ModelChat chat) {

    }

    @Override
    public HashMap getFilters() {
        return filters;
    }

    @Override
    public FullSearchQueryDto buildSearchQuery() {
        return null;
    }

    @Override
    public String getSearchText() {
        return SearchTextDefaults.defaultSearchText(this);
    }

    @Override
    public void initAdapterData() {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.forms = getPresenter().forms;
        presenter.userSession = getPresenter().userSession;
        presenter.forms = getPresenter().forms;
        presenter.isGroupChat = getPresenter().isGroupChat;
        // The presenter's getGroup returns this group, whose id scopes both the comment query and
        // the chat query.
        presenter.group = getPresenter().group;
        presenter.groupMember = getPresenter().groupMember;

        // The base chat list drives its content through this presenter.
        this.chatPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Done after super.onCreateView so the bound layout exists; search results get no input
        // bar.
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void refreshChats() {

    }


}
