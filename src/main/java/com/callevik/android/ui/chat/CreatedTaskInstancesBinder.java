/*
 * Injects a presenter by setting the fragment's package-visible field; this must happen before the
 * fragment's onCreate reads it.
 */
package com.callevik.android.ui.chat;

public final class CreatedTaskInstancesBinder {


  public static void bindPresenter( CreatedTaskInstancesFragment fragment,
                                    CreatedTaskInstancesPresenter presenter) {
      fragment.presenter = presenter;
  }

}
