/*
 * Callback that, when completed, sends the stored task through the activity's saveTask again,
 * repeating the same create or update request.
 */
package com.callevik.android.ui.main.task;

import app.callbacks.Callback;

class RetrySaveListener implements Callback {
    final SaveTaskCallback saveTaskCallback;

    RetrySaveListener(SaveTaskCallback saveTaskCallbackVal) {
        this.saveTaskCallback = saveTaskCallbackVal;

    }

    @Override
    public void onComplete() {
        saveTaskCallback.createTaskActivity.saveTask(saveTaskCallback.task);
    }
}
