package com.callevik.android.ui.feedPost;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A like of a post as the backend returns it: who liked it and the post's like count after the
 * like. The likes list dialog shows each like by the user's name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelLike {

    private String userId;

    private String userName;

    private String totalLikesCount;

    public ModelLike() {
    }

    public String getUserId() {
        return userId;
    }

    public String getTotalLikesCount() {
        return totalLikesCount;
    }

    @Override
    public String toString() {
        return userName != null ? userName : String.valueOf(userId);
    }
}
