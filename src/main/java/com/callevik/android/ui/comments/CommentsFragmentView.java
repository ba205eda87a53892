package com.callevik.android.ui.comments;

import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.base.ToastPresenterView;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.UUID;

import androidx.core.util.Pair;

/**
 * View contract for the comments screen: selection, opening a user profile, timestamps and showing
 * a computed diff.
 */
public interface CommentsFragmentView extends ToastPresenterView {

  UUID getSelectedCommentId();

  void showUserProfile(UUID userId);

  void setLastServerTimeStamp(Long timeStamp);

  List<ModelComment> getComments();

  void showDiffedComments(Pair<DiffUtil.DiffResult, List<ModelComment>> diffResult);

}
