/*
 * Feeds a RecyclerView from a list of SPNewsFeedModel posts: getItemViewType maps each post's type
 * and media content type to an integer, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder clears and binds that holder. The integers 1 to 6 and the -1
 * fallback must stay in step across those three methods, because binding casts the holder by the
 * type it was created with. When a holder is attached to the window, the adapter may queue a media
 * download for its post. It tries Wi-Fi first and then mobile data, depending on the session's
 * settings and on which network is connected.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.List;

import validation.ValidationUtils;
import util.log.Logger;
import androidx.recyclerview.widget.DiffUtil;

public class FeedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied here; every lookup indexes it by adapter position, so it must
     * not change size without a matching notification such as the one attachTo dispatches.
     */
    private List<SPNewsFeedModel> posts;
    /**
     * Passed unchanged to every holder this adapter creates; the holders read it when deciding
     * whether to wire click handlers.
     */
    private boolean interactive;
    /**
     * Package-private; handed to each new holder as its FeedPostHost.
     */
    FeedPostHost listener;
    private final ConnectivityManager connectivityManager;

    public FeedPostAdapter(FeedPostHost listener, List<SPNewsFeedModel> posts, boolean interactive) {
        this.posts = posts;
        this.interactive = interactive;
        this.listener = listener;
        // Looked up once from the application-wide context and reused by both network checks.
        connectivityManager = (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    /**
     * Returns true only when the session exists, allows media download on mobile data and the
     * mobile network reports connected. In that case it also calls queueMediaDownload, which may
     * still decide not to start a job, so true means a download was attempted rather than started.
     */
    private boolean canDownloadOnMobile(RecyclerView.ViewHolder holder) {
        if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession()) && ValidationUtils.isTrue(ApplicationFile.getInstance().getSession().isMediaDownloadUsingMobileData())) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                queueMediaDownload(holder);
                return true;
            }
        }
        return false;
    }

    /**
     * Same checks as canDownloadOnMobile but against the Wi-Fi setting and the Wi-Fi network; a
     * missing session or a null NetworkInfo gives false without touching the holder.
     */
    private boolean canDownloadOnWifi(final RecyclerView.ViewHolder holder) {
        if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession()) && ValidationUtils.isTrue(ApplicationFile.getInstance().getSession().isMediaDownloadUsingWifi())) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                queueMediaDownload(holder);
                return true;
            }
        }
        return false;
    }

    private void queueMediaDownload(RecyclerView.ViewHolder holder) {
        // Only image holders, document holders and the holders created for type 3 are considered;
        // text, poll, loader and default holders never trigger a download.
        if (holder instanceof FeedPostImageViewHolder || holder instanceof TextFeedPostViewHolder || holder instanceof FeedPostDocumentViewHolder) {
            // A holder without an adapter position (NO_POSITION, -1) is skipped.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SPNewsFeedModel model = posts.get(position);
            // A job starts only when all five flags on the media info are false, so media that is
            // already downloaded, downloading, uploading, uploaded or queued is not queued again
            // when its view is reattached.
            if (ValidationUtils.isFalse(model.getMediaInfo().getDownloaded()) &&
                    ValidationUtils.isFalse(model.getMediaInfo().isDownloading()) &&
                    ValidationUtils.isFalse(model.getMediaInfo().isUploading()) &&
                    ValidationUtils.isFalse(model.getMediaInfo().getUploaded()) &&
                    ValidationUtils.isFalse(model.getMediaInfo().getQueued())) {
                JobDownloadMedia.startMediaDownloadJob(model, model.getMediaInfo());
            }
        }
    }

    /**
     * Example: postType "media" with content type "Image/JPEG" lowercases to "image/jpeg",
     * contains "image" and gives 2, while "application/pdf" gives 6. The checks run in the order
     * image, video, document, so the first matching substring wins. Only upper-case "POLL" and
     * "LOADER" match, so "poll" returns -1.
     */
    @Override
    public int getItemViewType(int position) {

        SPNewsFeedModel model = posts.get(position);
        // Switching on a null String throws NullPointerException, so a missing post type is
        // replaced by the empty string first and falls to the default, -1.
        String postType = "";

        if(model.getPostType() != null){
            postType = model.getPostType();
        }

        switch (postType) {
            case "TEXT":
            case "text":
                return 1;
            case "MEDIA":
            case "media":
                // A media post without media info gets -1 and is shown with the default layout.
                if (ValidationUtils.isNotNull(posts.get(position).getMediaInfo())) {
                    if (posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("image")) {
                        return 2;
                    } else if (posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("video")) {
                        return 3;
                    } else if (posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("document") ||
                            posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/pdf") ||
                            posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.ms-powerpoint") ||
                            posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation") ||
                            posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                            posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") ||
                            posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.ms-excel") ||
                            posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/vnd.android.package-archive") ||
                            posts.get(position).getMediaInfo().getContentType().toLowerCase().contains("application/msword")) {
                        return 6;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            case "POLL":
                return 4;
            case "LOADER":
                return 5;
            default:
                return -1;
        }
    }

    /**
     * Switches on the type the holder was created with rather than recomputing it from the post.
     * Each case clears the recycled holder before binding so nothing from the previous post stays
     * visible; -1 and any other value land in default, which expects a DefaultFeedPostViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                FeedPostTextViewHolder textViewHolder = (FeedPostTextViewHolder) holder;
                textViewHolder.clearView();
                textViewHolder.bindContent(posts.get(position));
                break;

            case 2:
                FeedPostImageViewHolder imageViewHolder = (FeedPostImageViewHolder) holder;
                imageViewHolder.clearView();
                imageViewHolder.bindContent(posts.get(position));
                break;

            case 3:
                TextFeedPostViewHolder videoViewHolder = (TextFeedPostViewHolder) holder;
                videoViewHolder.clearView();
                videoViewHolder.bind(posts.get(position));
                break;

            case 4:
                break;

            case 5:
                FeedPostLoaderViewHolder loaderViewHolder = (FeedPostLoaderViewHolder) holder;
                loaderViewHolder.clearView();
                loaderViewHolder.bind(posts.get(position));
                break;

            case 6:
                FeedPostDocumentViewHolder holderDocument = (FeedPostDocumentViewHolder) holder;
                holderDocument.clearView();
                holderDocument.bindPost(posts.get(position));
                break;

            default:
                DefaultFeedPostViewHolder defaultViewHolder = (DefaultFeedPostViewHolder) holder;
                defaultViewHolder.clearView();
                defaultViewHolder.bind(posts.get(position));
                break;
        }

    }

    /**
     * Every type without its own case, including -1, gets the default layout and
     * DefaultFeedPostViewHolder, which is the class that onBindViewHolder's default branch casts
     * to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_type_feed_post_layout, parent, false);
                return new FeedPostTextViewHolder(v, listener, interactive);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_type_feed_post_layout, parent, false);
                return new FeedPostImageViewHolder(v, listener, interactive);
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_type_feed_post_layout, parent, false);
                return new TextFeedPostViewHolder(v, listener, interactive);
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_type_feed_post_layout, parent, false);
                return new FeedPostPollViewHolder(v, listener, interactive);
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_loader, parent, false);
                return new FeedPostLoaderViewHolder(v, listener, interactive);
            case 6:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_type_feed_post_layout, parent, false);
                return new FeedPostDocumentViewHolder(v, listener, interactive);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_type_feed_post_layout, parent, false);
                return new DefaultFeedPostViewHolder(v, listener, interactive);
        }

    }

    /**
     * Runs each time a holder becomes visible, so scrolling back to a post checks it again; the
     * flags checked in queueMediaDownload keep the same media from being queued twice.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Wi-Fi is tried first; mobile data only when Wi-Fi did not start a download
        boolean canDownloadOnWifi = canDownloadOnWifi(holder);
        if (ValidationUtils.isFalse(canDownloadOnWifi)) {
            // canDownloadOnMobile is called inside the log argument, so removing this log line
            // would also remove the mobile-data download attempt.
            Logger.debugWithTag("downloadingFromMobile", String.valueOf(canDownloadOnMobile(holder)));
        } else {
            Logger.debugWithTag("downloadingFromWifi", String.valueOf(canDownloadOnWifi));
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The argument is a DiffUtil.DiffResult; dispatchUpdatesTo sends its insert, remove, move and
     * change notifications to this adapter, so the list held in posts must already contain the new
     * data when this is called.
     */
    public void attachTo(DiffUtil.DiffResult recyclerView) {
        recyclerView.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of calling size whenever ValidationUtils.isNotEmpty rejects the list.
        return ValidationUtils.isNotEmpty(posts) ? posts.size() : 0;
    }

}
