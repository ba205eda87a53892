package com.callevik.android.ui.groups;

import android.content.Intent;

import com.callevik.android.ui.base.ToastPresenterView;

public interface ActivityGroupMemberView extends ToastPresenterView {
    public void finishView();
    public void showResult(String id);

    void openIntent(Intent intent);
}
