/*
 * The callbacks the comments adapter and its view holders use to read user, colour and comment
 * data and to trigger navigation.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.models.ModelComment;

import java.util.UUID;

public interface CommentsDataSource {

  UUID getCurrentUserId();

  Long getLastServerTimeStamp();

  String[] getNameColors();

  void openSenderProfile(UUID userId);

  ModelComment getCommentAt(int position);

  ModelComment getCommentById(UUID commentId);

  void scrollToComment(UUID commentId);

  Long getUnreadCount();

}
