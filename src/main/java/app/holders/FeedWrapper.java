/*
 * Wraps a single SPNewsFeedModel given at construction and returned by getFeed.
 */
package app.holders;

import com.callevik.android.models.SPNewsFeedModel;

public class FeedWrapper {
    private SPNewsFeedModel feed;

    public FeedWrapper(SPNewsFeedModel feed) {
        this.feed = feed;
    }

    public SPNewsFeedModel getFeed() {
        return feed;
    }
}
