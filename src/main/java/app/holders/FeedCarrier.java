/*
 * Carries one SPNewsFeedModel, set by the constructor and returned unchanged by getFeed.
 */
package app.holders;

import com.callevik.android.models.SPNewsFeedModel;

public class FeedCarrier {

    private SPNewsFeedModel feed;

    public FeedCarrier(SPNewsFeedModel feed) {
        this.feed = feed;
    }

    public SPNewsFeedModel getFeed() {
        return feed;
    }
}
