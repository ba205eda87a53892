/*
 * ButterKnife binding for HorizontalChatListFragment. The constructor looks up four views by id in
 * the fragment's root view and throws if any is missing or of the wrong type. It also resolves a
 * string array resource through the source view's context. unbind works once, throwing on a second
 * call, and nulls the four view fields.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

public class HorizontalChatListFragment_ViewBinding implements Unbinder {
  private HorizontalChatListFragment target;

  public HorizontalChatListFragment_ViewBinding(HorizontalChatListFragment target, View source) {
    this.target = target;

    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycle_view, "field 'mChatRecyclerView'", EmptyRecyclerView.class);
    target.linearLayoutShimmer = Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmer'", LinearLayout.class);
    target.shimmerFrameLayoutChats = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_chats, "field 'shimmerFrameLayoutChats'", ShimmerFrameLayout.class);
    target.linearLayoutMessage = Utils.findRequiredViewAsType(source, R.id.linearLayoutMessages, "field 'linearLayoutMessage'", LinearLayout.class);
    // The array is read from resources through the view's context rather than found in the view
    // tree. unbind leaves it in place because it holds no view.
    Context context = source.getContext();
    target.chatBubbleColorCodes = context.getResources().getStringArray(R.array.name_colors_array);
  }

  @Override
  public void unbind() {
    HorizontalChatListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatRecyclerView = null;
    target.linearLayoutShimmer = null;
    target.shimmerFrameLayoutChats = null;
    target.linearLayoutMessage = null;
  }
}
