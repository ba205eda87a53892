/*
 * Tells DiffUtil how two comment lists differ. Rows match by comment id and count as unchanged
 * only when both carry the same non-zero server timestamp. A list that isNotEmpty rejects counts
 * as size zero.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.models.ModelComment;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import validation.ValidationUtils;

public class CommentsDiffCallback extends DiffUtil.Callback {

  private final List<ModelComment> oldComments;
  private final List<ModelComment> newComments;

  public CommentsDiffCallback(List<ModelComment> oldComments, List<ModelComment> newComments) {
    this.oldComments = oldComments;
    this.newComments = newComments;
  }

  @Override
  public int getOldListSize() {
    return ValidationUtils.isNotEmpty(oldComments) ?
        oldComments.size() : 0;
  }

  @Override
  public int getNewListSize() {
    return ValidationUtils.isNotEmpty(newComments) ?
        newComments.size() : 0;
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    // A null id on either side makes the pair distinct, so DiffUtil treats it as a removal plus an
    // insertion.
    if(!ValidationUtils.isNull(oldComments.get(oldItemPosition)
        .getCommentId()) && !ValidationUtils.isNull(newComments.get(newItemPosition)
        .getCommentId())) {
      return ValidationUtils.uuidsEqual(oldComments.get(oldItemPosition)
              .getCommentId(),
          newComments.get(newItemPosition)
              .getCommentId());
    }
    return false;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    // A missing or zero timestamp on either side forces a change. For example, old 42 and new 42
    // match, but old 42 and new 0 do not.
    if (oldComments.get(oldItemPosition)
        .getServerTimeStamp() != null
        && oldComments.get(oldItemPosition)
        .getServerTimeStamp() != 0
        && newComments.get(newItemPosition)
        .getServerTimeStamp() != null
        && newComments.get(newItemPosition)
        .getServerTimeStamp() != 0){
      return ValidationUtils.longsEqual(oldComments.get(oldItemPosition)
              .getServerTimeStamp(),
          newComments.get(newItemPosition)
              .getServerTimeStamp());
    }
    return false;
  }

  @Override
  public Object getChangePayload(int oldItemPosition, int newItemPosition) {
    // The base implementation returns null, so changed rows are rebound in full rather than
    // partially.
    return super.getChangePayload(oldItemPosition,
        newItemPosition);
  }

}
