/*
 * Static member-injection helper that stores the given presenter in the fragment's presenter
 * field.
 */
package com.callevik.android.ui.main.task;

import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;
import mastercard.MasterCardView;

public final class MasterCardFragmentMembers {
  public static void injectPresenter(MasterCardFragment instance,
      MasterCardFragmentPresenter<MasterCardView> presenter) {
    instance.presenter = presenter;
  }
}
