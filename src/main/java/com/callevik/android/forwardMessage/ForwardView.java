package com.callevik.android.forwardMessage;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;

/**
 * View for the forward screen. Two getters hand back the selected members and the search result
 * rows, and the other methods push lists, loading and results onto the screen.
 */
public interface ForwardView extends ToastPresenterView {

  /**
   * get all the selected contacts / users .
   */
  List<SelectedMember> getSelectedMembers();

  /**
   * show all contacts .
   */
  void showContacts(List<ModelContact> models);

  /**
   * get the rows of the search results .
   */
  List<SelectedMember> getSearchMembers();

  /**
   * show the rows of the search results .
   */
  void showSearchMembers(List<SelectedMember> models);

  /**
   * show loading symbol .
   */
  void showLoading();

  void applySearchResult(androidx.recyclerview.widget.DiffUtil.DiffResult diffResult);

  /**
   * hide loading symbol .
   */
  void hideLoading();
}
