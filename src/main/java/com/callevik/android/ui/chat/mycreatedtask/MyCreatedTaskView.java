package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.ui.base.ToastPresenterView;

/**
 * Screen contract of MyCreatedTaskActivity: the messaging every presenter view offers.
 */
public interface MyCreatedTaskView extends ToastPresenterView {
}
