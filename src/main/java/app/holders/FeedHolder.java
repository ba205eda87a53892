package app.holders;

import com.callevik.android.models.SPNewsFeedModel;

/**
 * Object that holds an feed object
 */
public class FeedHolder {
    private SPNewsFeedModel feed;

    /**
     * Stores the given feed as-is; null is kept and returned by getFeed.
     */
    public FeedHolder(SPNewsFeedModel feed) {
        this.feed = feed;
    }

    public SPNewsFeedModel getFeed() {
        return feed;
    }
}
