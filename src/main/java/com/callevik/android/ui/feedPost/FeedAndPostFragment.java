/*
 * Shows a paged feed of posts for one node and company. onCreateView builds the post list and
 * adapter, registers with EventBus, reads the arguments, sets up the recycler view, initialises
 * the presenter and asks for the first page; after that a scroll listener asks for more whenever
 * fewer than 10 posts remain past the last visible one. The presenter drives the list through the
 * FeedPostView callbacks, and EventBus events for posts of this node are passed on to it as
 * inserts, updates and removals. The admin role of the user's company profile decides whether the
 * attach area is shown.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import di.AppComponent;
import app.holders.CacheClearEvent;
import app.holders.FeedCarrier;
import app.holders.FeedHolder;
import app.holders.FeedWrapper;
import app.ui.outline.RoundedOutlineProvider2;
import schedulers.SchedulerProvider;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import androidx.recyclerview.widget.DiffUtil;

public class FeedAndPostFragment extends HiltFeedPostFragment implements FeedPostView, FeedPostHost, SearchView.OnQueryTextListener {

    @BindView(com.callevik.policeERP.R.id.feed_post_list)
    public EmptyRecyclerView feedPostRecyclerView;
    @BindView(com.callevik.policeERP.R.id.fragment_feed_write_text_view)
    TextView writeSomethingTextView;
    @BindView(com.callevik.policeERP.R.id.profilePictureLinearLayout)
    LinearLayout profilePictureLinearLayout;
    @BindView(com.callevik.policeERP.R.id.imgView)
    ImageView imageView;
    @BindView(com.callevik.policeERP.R.id.textView)
    TextView txtView;
    @BindView(com.callevik.policeERP.R.id.attach_post_layout)
    View attachPostLayout;
    /**
     * Has to be set before onCreateView runs, since that method calls initialize and loadMorePosts
     * on it.
     */
    FeedPostPresenter<FeedPostView> presenter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place rather than
     * replaced.
     */
    private List<SPNewsFeedModel> posts;
    private FeedPostAdapter adapter;
    private CustomLinearLayoutManager layoutManager;
    private String nodeId;
    private String companyId;

    private void applyOutline(LinearLayout profileLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profileLayout.setOutlineProvider(new RoundedOutlineProvider2());
            profileLayout.setClipToOutline(true);
        }
    }

    private void requestMorePosts() {
        presenter.loadMorePosts();
    }

    private void checkLoadMore(int lastVisible) {
        // Example: 30 posts with the last visible at position 22 leaves 8, which is under 10, so
        // more are requested; when nothing is visible the position is -1 and the count is size
        // plus 1.
        int needPosts = getFeedPosts().size() - lastVisible;
        if (needPosts < 10) {
            // This runs on every scroll event below the threshold, so the presenter may receive
            // repeated requests.
            requestMorePosts();
        }
    }

    private void updateAttachVisibility() {
        // The company id must be UUID text; UUID.fromString throws otherwise.
        ModelCompanyUserProfile companyUserProfile = repository.getCompanyUserProfileDao().getProfile(UUID.fromString(getCompanyId()));

        if (ValidationUtils.isNotEmpty(companyUserProfile)) {
            // Only the exact role "ADMIN" shows the attach layout; a missing profile or any other
            // role hides it.
            if (ValidationUtils.isEqual(companyUserProfile.getRole(), "ADMIN")) {
                attachPostLayout.setVisibility(View.VISIBLE);
            } else {
                attachPostLayout.setVisibility(View.GONE);
            }
        } else {
            attachPostLayout.setVisibility(View.GONE);
        }
    }

    private boolean isCurrentNode(String nodeId) {
        // getNextCursor returns this fragment's node id, so events are matched against that node.
        return ValidationUtils.isEqual(nodeId, getNextCursor());
    }

    public static FeedAndPostFragment newInstance(String nodeId, String companyId) {
        Bundle arguments = new Bundle();
        arguments.putString("NODE_ID", nodeId);
        arguments.putString("COMPANY_ID", companyId);
        FeedAndPostFragment fragment = new FeedAndPostFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            setNodeId(arguments.getString("NODE_ID"));
            setCompanyId(arguments.getString("COMPANY_ID"));
        }
    }

    private void setupRecyclerView() {
        feedPostRecyclerView.setVelocityGradient(1);
        feedPostRecyclerView.setAdapter(adapter);
        layoutManager = new CustomLinearLayoutManager(feedPostRecyclerView.getContext());
        feedPostRecyclerView.setLayoutManager(layoutManager);
        feedPostRecyclerView.setEmptyState(com.callevik.policeERP.R.string.no_feeds, com.callevik.policeERP.R.drawable.ic_no_feed,
                com.callevik.policeERP.R.string.empty_string);
        ((SimpleItemAnimator) feedPostRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void addScrollListener() {
        feedPostRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads the layout manager created in setupRecyclerView, so this listener has to
                // be added after that method runs.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                checkLoadMore(lastVisibleItemPosition);
            }
        });
    }

    private void setupWriteButton() {
        writeSomethingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens post creation for this fragment's node and company.
                CreatePostActivity.start(getContext(), getNextCursor(), getCompanyId());
            }
        });
    }

    @Override
    public void notifyPostInserted(Integer position) {
        // Posting defers the notification to a later pass of the UI message queue instead of
        // notifying inside a layout or scroll callback.
        feedPostRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(position);
            }
        });
    }

    @Override
    public String getNextCursor() {
        return nodeId;
    }

    @Override
    public List<SPNewsFeedModel> getFeedPosts() {
        return posts;
    }

    @Override
    public void showNoInternet() {
        showShortToast(com.callevik.policeERP.R.string.no_internet_connection);
    }

    @Override
    public SchedulerProvider getSchedulers() {
        return presenter.getSchedulerProvider();
    }

    @Override
    public void scrollToPost(Integer position) {
        feedPostRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                feedPostRecyclerView.scrollToPosition(position);
            }
        });
    }
    public String getCompanyId() {
        return companyId;
    }

    @Override
    public void showLoaderRow() {
        // A placeholder row with post type "LOADER" is appended and notified at once, unlike the
        // posted notifications above.
        SPNewsFeedModel spNewsFeedModel = new SPNewsFeedModel();
        spNewsFeedModel.setPostType("LOADER");
        getFeedPosts().add(spNewsFeedModel);
        adapter.notifyItemInserted(getFeedPosts().size() - 1);
    }

    @Override
    public AppComponent getRepository() {
        return repository;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public boolean onQueryTextSubmit(String url) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String url) {
        return false;
    }

    @Override
    public Context getContext() {
        // Returns the host activity and throws IllegalStateException when the fragment is not
        // attached, instead of returning null.
        return requireActivity();
    }

    @Override
    public void notifyPostRemoved(Integer position) {
        feedPostRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemRemoved(position);
            }
        });
    }

    @Override
    public void showUserProfile(UUID userId) {
        // userId must be non-null, since its text form is passed on.
        UserProfileActivity.start(ViewUtilities.unwrapBaseContext(getContext()),
                userId.toString(), false);
    }

    @Override
    public void notifyPostChanged(Integer position) {
        feedPostRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void applyDiff(DiffUtil.DiffResult diffResult) {
        adapter.attachTo(diffResult);
    }

    @Override
    public void setFeedPosts(List<SPNewsFeedModel> items) {
        // The list is refilled in place to keep the adapter's reference; no notification is sent
        // here, so the caller must follow with applyDiff or a notify call.
        posts.clear();
        posts.addAll(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view from the superclass is replaced by this layout, and all bindings refer to the
        // new view.
        view = inflater.inflate(com.callevik.policeERP.R.layout.feed_post_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // The list and adapter have to exist before setupRecyclerView attaches the adapter.
        posts = new ArrayList<>();
        adapter = new FeedPostAdapter(this, (ArrayList<SPNewsFeedModel>) posts, false);
        // Unregistered in onDestroy, so events keep arriving while the fragment exists, even
        // without a view.
        EventBus.getDefault().register(this);
        readArguments(getArguments());
        setupRecyclerView();
        // initialize comes before the first page request.
        presenter.initialize();
        requestMorePosts();
        addScrollListener();
        applyOutline(profilePictureLinearLayout);
        // The avatar URL is built from the logged-in user's id in the current session.
        String imgUri = "https://static.example/"
                +ApplicationFile.getInstance().getSession().getLoggedInUserId().toString() + "/profile";
        ChatTextUtils.bindAvatar(imageView,
                txtView, ApplicationFile.getInstance().getSession().getLoggedInUserName(),
                imgUri, getContext(),
                false);
        setupWriteButton();
        updateAttachVisibility();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers these onEventMainThread methods by event type on the main thread; updates
     * are applied only to posts of this node.
     */
    public void onEventMainThread(FeedCarrier feedCarrier) {
        if (isCurrentNode(feedCarrier.getFeed().getNodeId())) {
            presenter.updatePost(feedCarrier.getFeed());
        }
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return presenter.getCompositeDisposable();
    }

    @Override
    public void openUserProfile(UUID id) {
        presenter.openUserProfile(id);
    }


    /**
     * Removal is keyed by post id, for events whose feed belongs to this node.
     */
    public void onEventMainThread(FeedHolder feedHolder) {
        if (isCurrentNode(feedHolder.getFeed().getNodeId())) {
            presenter.removePost(feedHolder.getFeed().getPostId());
        }
    }

    /**
     * New posts from other screens are inserted only when their node matches.
     */
    public void onEventMainThread(FeedWrapper feedWrapper) {
        if (isCurrentNode(feedWrapper.getFeed().getNodeId())) {
            presenter.insertPost(feedWrapper.getFeed());
        }
    }

    public void onEventMainThread(ModelComment modelComment) {
        // Comments on posts of this node make the post reload from the news feed DAO so it shows
        // current data; a failed query is printed and otherwise ignored.
        if (ValidationUtils.isEqual(modelComment.getEntityType(), ModelComment.ENTITY_TYPE_POST)
                && isCurrentNode(modelComment.getNodeId())) {
            try {
                SPNewsFeedModel post = repository.getNewsFeedDao()
                        .findPost(modelComment.getNodeId(), modelComment.getEntityId());
                if (ValidationUtils.isNotEmpty(post)) {
                    presenter.updatePost(post);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(CacheClearEvent cacheClearEvent) {
        new Thread(new Runnable() {
            public void run() {
                com.bumptech.glide.Glide.get(ApplicationFile.getInstance()).clearMemory();
            }
        }).start();
    }

}
