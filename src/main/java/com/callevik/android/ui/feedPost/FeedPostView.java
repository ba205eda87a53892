package com.callevik.android.ui.feedPost;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;
import java.util.UUID;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Contract between the feed screen and its presenter: paging cursor and size, retry count,
 * selected position, current user and the post list.
 */
public interface FeedPostView extends ToastPresenterView {

    void setPageNumber(Integer i);

    String getNextCursor();

    List<SPNewsFeedModel> getFeedPosts();

    void hideLoading();

    void setRetryCount(Integer retry);

    void refresh();

    void setSelectedPosition(Integer selectedPosition);

    void setCurrentUserId(UUID userId);

    void setPageSize(Integer pageSize);

    void setAdapterObserver(DiffUtil.DiffResult result);

    void setFeedPosts(List<SPNewsFeedModel> spFeedList);
}
