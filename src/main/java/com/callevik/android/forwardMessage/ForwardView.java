package com.callevik.android.forwardMessage;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;

/**
 * View for the forward screen. Two getters hand back the selected contacts and groups, and the
 * other methods push lists, loading and empty states onto the screen.
 */
public interface ForwardView extends ToastPresenterView {

  /**
   * get all the selected contacts / users .
   */
  List<SelectedMember> getContactMembers();

  /**
   * show all contacts .
   */
  void showContacts(List<ModelContact> models);

  /**
   * get all the selected groups .
   */
  List<SelectedMember> getGroupMembers();

  /**
   * show all the selected members .
   */
  void showSelectedMembers(List<SelectedMember> models);

  /**
   * hide loading symbol .
   */
  void hideLoading();

  void setItemAnimator(androidx.recyclerview.widget.DiffUtil.DiffResult itemAnimator);

  /**
   * show the empty state .
   */
  void showEmptyState();
}
