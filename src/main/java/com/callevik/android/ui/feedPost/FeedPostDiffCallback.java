/*
 * Compares two snapshots of feed posts for RecyclerView's DiffUtil. Posts match by post id, and a
 * matched post counts as unchanged only when its creation time, message and like info all agree.
 * Each position passed in indexes straight into the lists, which are held as given.
 */
package com.callevik.android.ui.feedPost;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.SPNewsFeedModel;

import java.util.List;
import validation.ValidationUtils;

public class FeedPostDiffCallback extends DiffUtil.Callback {

    private final List<SPNewsFeedModel> oldList;
    private final List<SPNewsFeedModel> newList;

    public FeedPostDiffCallback(List<SPNewsFeedModel> oldList, List<SPNewsFeedModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldList.get(oldItemPosition).getCreatedOn() == null || oldList.get(oldItemPosition).getCreatedOn() == 0 ||
                newList.get(newItemPosition).getCreatedOn() == null || newList.get(newItemPosition).getCreatedOn() == 0) {
            return false;
        } else
            return ValidationUtils.isSameTimestamp(oldList.get(oldItemPosition).getCreatedOn(), newList.get(newItemPosition).getCreatedOn())
                    && ValidationUtils.isSameText(oldList.get(oldItemPosition).getMessage(), newList.get(newItemPosition).getMessage())
                    && ValidationUtils.isSame(oldList.get(oldItemPosition).getLikeInfo(), newList.get(newItemPosition).getLikeInfo());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A post with an empty id never matches anything, so DiffUtil treats it as one removal
        // plus one insertion, not as an in-place update.
        if (ValidationUtils.isEmpty(oldList.get(oldItemPosition).getPostId()) || ValidationUtils.isEmpty(newList.get(newItemPosition).getPostId()))
            return false;
        else
            return ValidationUtils.isSameId(oldList.get(oldItemPosition).getPostId(), newList.get(newItemPosition).getPostId());
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {

        // Returns the default payload (null), so changed rows are rebound in full.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public int getNewListSize() {
        return ValidationUtils.hasItems(newList) ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return  ValidationUtils.hasItems(oldList) ? oldList.size() : 0;
    }
}
