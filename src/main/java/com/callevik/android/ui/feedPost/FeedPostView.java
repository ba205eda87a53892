package com.callevik.android.ui.feedPost;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;
import java.util.UUID;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Contract between the feed screen and its presenter: paging cursor, the post list, and the row
 * updates, scrolling, profile opening and no-internet notice the presenter asks for.
 */
public interface FeedPostView extends ToastPresenterView {

    void notifyPostInserted(Integer position);

    String getNextCursor();

    List<SPNewsFeedModel> getFeedPosts();

    void showNoInternet();

    void scrollToPost(Integer position);

    void showLoaderRow();

    void notifyPostRemoved(Integer position);

    void showUserProfile(UUID userId);

    void notifyPostChanged(Integer position);

    void applyDiff(DiffUtil.DiffResult diffResult);

    void setFeedPosts(List<SPNewsFeedModel> spFeedList);
}
