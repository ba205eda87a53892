package app.hilt.fragment;

import android.view.View;

/**
 * Receives interactions with an adapter item.
 * */
public interface OnItemActionListener {
  /**
   * AttachmentAdapter reports the bound position with actionType 1 when the item frame is tapped.
   */
  void onItemAction(int position, int actionType, View targetView);
}
