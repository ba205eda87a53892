package com.callevik.android.ui.feedPost;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.api.ApiClient;
import app.api.SocialCallback;
import app.api.SocialService;
import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * The posts of one feed node: the stored ones first, then pages fetched from the server (oldest
 * last, a page at a time, starting after the last post shown) and stored; pushes insert, update
 * and remove single posts. The view's list is changed in place and the adapter told of each
 * change.
 */
public class FeedPostPresenter<V extends FeedPostView> extends BasePresenter<V> {

    private static final int PAGE_SIZE = 20;

    private boolean loading;
    private boolean lastPageLoaded;

    public FeedPostPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable, ObjectMapper objectMapper) {
        super(view, schedulerProvider, compositeDisposable);
        this.objectMapper = objectMapper;
    }

    /** The node whose feed is shown (the view hands it over as its cursor). */
    private String nodeId() {
        return getView().getNextCursor();
    }

    /** Shows the posts stored for the node, newest first. */
    public void initialize() {
        List<SPNewsFeedModel> stored = new ArrayList<>();
        try {
            stored = AppComponent.Companion.getInstance().getNewsFeedDao().getDao().queryBuilder()
                    .orderBy("createdOn", false).where().eq("nodeId", nodeId()).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<SPNewsFeedModel> before = new ArrayList<>(getView().getFeedPosts());
        getView().setFeedPosts(stored);
        getView().applyDiff(DiffUtil.calculateDiff(new FeedPostDiffCallback(before, getView().getFeedPosts())));
    }

    /** Fetches the next page after the last post shown, unless one is on its way or none is left. */
    public void loadMorePosts() {
        if (loading || lastPageLoaded) {
            return;
        }
        loading = true;
        final List<SPNewsFeedModel> posts = getView().getFeedPosts();
        String lastPostId = posts.isEmpty() ? null : posts.get(posts.size() - 1).getPostId();
        getView().showLoaderRow();
        ApiClient.enqueueWithResultCallback(ApiClient.getInstance().createService(SocialService.class)
                .getPostsPage(UUID.fromString(nodeId()), lastPostId, PAGE_SIZE), null, new SocialCallback() {
            @Override
            public void onComplete(SPResult result) {
                List<SPNewsFeedModel> page = readPosts(result.getResponse());
                lastPageLoaded = page.size() < PAGE_SIZE;
                List<SPNewsFeedModel> current = getView().getFeedPosts();
                // The loader row goes in the same diff as the page comes, so the adapter is told of
                // both changes at once (a removal told later would run after the page's inserts).
                List<SPNewsFeedModel> before = new ArrayList<>(current);
                for (int i = current.size() - 1; i >= 0; i--) {
                    if ("LOADER".equals(current.get(i).getPostType())) {
                        current.remove(i);
                    }
                }
                for (SPNewsFeedModel post : page) {
                    if (post.getNodeId() == null) {
                        post.setNodeId(nodeId());
                    }
                    SPNewsFeedModel.upsertPost(post);
                    int index = indexOf(current, post.getPostId());
                    if (index >= 0) {
                        current.set(index, post);
                    } else {
                        current.add(post);
                    }
                }
                getView().applyDiff(DiffUtil.calculateDiff(new FeedPostDiffCallback(before, current)));
                loading = false;
            }

            @Override
            public void onSuccess(SPResult result) {
                removeLoaderRow();
                loading = false;
            }

            @Override
            public void onError(Throwable throwable) {
                removeLoaderRow();
                getView().showNoInternet();
                loading = false;
            }
        });
    }

    /** The server answers a list of posts, or an object holding it. */
    private List<SPNewsFeedModel> readPosts(Object response) {
        Object list = response;
        if (response instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) response;
            list = map.get("posts") != null ? map.get("posts") : map.get("items");
        }
        if (list == null) {
            return new ArrayList<>();
        }
        return objectMapper.convertValue(list, new TypeReference<ArrayList<SPNewsFeedModel>>() {
        });
    }

    private void removeLoaderRow() {
        List<SPNewsFeedModel> posts = getView().getFeedPosts();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if ("LOADER".equals(posts.get(i).getPostType())) {
                posts.remove(i);
                getView().notifyPostRemoved(i);
            }
        }
    }

    private static int indexOf(List<SPNewsFeedModel> posts, String postId) {
        for (int i = 0; i < posts.size(); i++) {
            if (postId != null && postId.equals(posts.get(i).getPostId())) {
                return i;
            }
        }
        return -1;
    }

    /** A post changed (likes, comments, text): its row is redrawn. */
    public void updatePost(SPNewsFeedModel post) {
        List<SPNewsFeedModel> posts = getView().getFeedPosts();
        int index = indexOf(posts, post.getPostId());
        if (index >= 0) {
            posts.set(index, post);
            getView().notifyPostChanged(index);
        }
    }

    /** A post was deleted: its row goes. */
    public void removePost(String postId) {
        List<SPNewsFeedModel> posts = getView().getFeedPosts();
        int index = indexOf(posts, postId);
        if (index >= 0) {
            posts.remove(index);
            getView().notifyPostRemoved(index);
        }
    }

    /** A new post goes on top, and the list scrolls to it. */
    public void insertPost(SPNewsFeedModel post) {
        List<SPNewsFeedModel> posts = getView().getFeedPosts();
        if (indexOf(posts, post.getPostId()) >= 0) {
            updatePost(post);
            return;
        }
        posts.add(0, post);
        getView().notifyPostInserted(0);
        getView().scrollToPost(0);
    }

    /** Opens the profile of a post's or comment's author. */
    public void openUserProfile(UUID userId) {
        getView().showUserProfile(userId);
    }
}
