/*
 * Shows comments in a RecyclerView and picks a sent or received row layout for each comment by
 * comparing its sender with the data source's current user. The adapter holds the caller's list by
 * reference, so highlightComment changes the caller's objects. Changes computed by DiffUtil are
 * applied through attachTo. Every view holder it creates gets both the adapter's context and the
 * data source.
 */
package com.callevik.android.ui.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.comments.viewholders.CommentReceivedViewHolder;
import com.callevik.android.ui.comments.viewholders.CommentSentViewHolder;
import com.callevik.policeERP.R;

import di.AppComponent;
import validation.ValidationUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The same list instance the constructor received; it is not copied.
   */
  private List<ModelComment> comments;
  private Context context;
  /**
   * Loaded once from the name_colors_array resource at construction.
   */
  private String[] nameColors;
  private CommentsDataSource dataSource;

  public CommentsAdapter(Context context, List<ModelComment> comments, CommentsDataSource dataSource) {
    this.context = context;
    this.comments = comments;
    nameColors = context.getResources().getStringArray(R.array.name_colors_array);
    this.dataSource = dataSource;
  }

  // 1: sent by the current user (or sender unknown), 2: received from another user
  @Override
  public int getItemViewType(int position) {
    // Out-of-range positions and comments without a sender fall back to type 1. For example, a
    // sender equal to the current user gives 1 and any other sender gives 2.
    if (isValidPosition(position)) {
      if (comments.get(position).getFromUserId() != null) {
        UUID fromUserId = comments.get(position).getFromUserId();
        if (dataSource.getCurrentUserId().equals(fromUserId)) {
          return 1;
        } else {
          return 2;
        }
      } else {
        return 1;
      }
    }
    return 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Any type other than 1 or 2 is bound as a sent comment, which matches the default in
    // onCreateViewHolder.
    switch (holder.getItemViewType()) {
      case 1: {
        CommentSentViewHolder sentViewHolder = (CommentSentViewHolder) holder;
        // clearView runs before every bind because holders are reused across positions.
        sentViewHolder.clearView();
        sentViewHolder.bindView(comments.get(position), position);
        break;
      }
      case 2: {
        CommentReceivedViewHolder receivedMessageViewHolder = (CommentReceivedViewHolder) holder;
        receivedMessageViewHolder.clearView();
        receivedMessageViewHolder.bindView(comments.get(position), position);
        break;
      }
      default: {
        CommentSentViewHolder sentViewHolder = (CommentSentViewHolder) holder;
        sentViewHolder.clearView();
        sentViewHolder.bindView(comments.get(position), position);
        break;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 1: {
        // Inflated with the parent's context and attachToRoot false, because RecyclerView adds the
        // row itself; the holder still receives the adapter's context.
        return new CommentSentViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_comment_sent, parent, false), context, dataSource);
      }
      case 2: {
        return new CommentReceivedViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_comment_received, parent, false), context, dataSource);
      }

      default: {
        return new CommentSentViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_comment_sent, parent, false), context, dataSource);
      }
    }
  }

  /**
   * Dispatches the changes of the given diff result to this adapter.
   * @param result result from {@link androidx.recyclerview.widget.DiffUtil}
   */
  public void attachTo(DiffUtil.DiffResult result) {
    result.dispatchUpdatesTo(this);
  }

  public String[] getNameColors() {
    return nameColors;
  }

  public int indexOfComment(UUID commentId) {
    // Searches from the end and returns -1 when the id is missing or the list is empty. For
    // example, with size 3 and the id at index 1: i=2 misses and sets -1, then i=1 matches and
    // returns 1.
    int index = comments.size() - 1;
    for (int i = index; i >= 0; i--) {
      if (comments.get(i)
          .getCommentId().equals(commentId)) {
        index = i;
        break;
      }
      index = -1;
    }
    return index;
  }

  public ModelComment findComment(UUID commentId) {
    try {
      // Reads the comment from the database through the app component, not from this adapter's
      // list; on SQLException it prints the stack trace and returns null.
      return AppComponent.Companion.getInstance()
          .getCommentDao()
          .getComment(commentId);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Marks the comment at the given position as highlighted and refreshes it.
   * @param position selected comment position
   */
  public void highlightComment(int position) {
    // Positions outside the list are ignored.
    if (isValidPosition(position)) {
      ModelComment comment = comments.get(position);
      comment.setHighlight(true);
      comments.set(position, comment);
      // Makes RecyclerView rebind this row with the updated highlight flag.
      notifyItemChanged(position);
    }
  }

  public boolean isValidPosition(int position) {
    return position >= 0 && position < comments.size();
  }

  @Override
  public int getItemCount() {
    // Returns zero whenever isNotEmpty is false, for example for an empty list.
    return ValidationUtils.isNotEmpty(comments) ?
        comments.size() : 0;
  }

}
