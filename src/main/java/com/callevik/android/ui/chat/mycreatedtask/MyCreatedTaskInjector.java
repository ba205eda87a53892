package com.callevik.android.ui.chat.mycreatedtask;

public final class MyCreatedTaskInjector {

    /**
     * Assigns the activity's presenter field directly; a second call replaces the presenter.
     */
    public static void injectPresenter(MyCreatedTaskActivity instance,
            MyCreatedTaskPresenter<MyCreatedTaskView> presenter) {
        instance.presenter = presenter;
    }
}
