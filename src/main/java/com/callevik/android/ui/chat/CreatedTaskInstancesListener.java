/*
 * Callback through which a ready CreatedTaskInstancesFragment is handed to its listener.
 */
package com.callevik.android.ui.chat;

public interface CreatedTaskInstancesListener {

  void onFragmentReady(CreatedTaskInstancesFragment fragment);
}
