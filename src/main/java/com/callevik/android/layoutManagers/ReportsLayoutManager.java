/*
 * Linear layout manager whose vertical scrolling can be switched off when it is constructed;
 * canScrollVertically needs both the flag and the parent's answer.
 */
package com.callevik.android.layoutManagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ReportsLayoutManager extends LinearLayoutManager {

  private boolean scrollEnabled = true;

  private int pendingScrollOffset = 0;

  public ReportsLayoutManager(Context context, boolean scrollEnabled) {
    super(context);
    this.scrollEnabled = scrollEnabled;
  }

  @Override
  public boolean canScrollVertically() {
    return scrollEnabled && super.canScrollVertically();
  }
}
