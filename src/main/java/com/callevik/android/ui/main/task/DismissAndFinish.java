/*
 * Runnable that dismisses the success dialog, then finishes the activity that saved the task.
 */
package com.callevik.android.ui.main.task;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;

class DismissAndFinish implements Runnable {
    final SaveTaskCallback saveTaskCallback;
    final ConfirmBoxDialogFragment fragment;

    DismissAndFinish(SaveTaskCallback saveTaskCallback, ConfirmBoxDialogFragment fragment) {
        this.saveTaskCallback = saveTaskCallback;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.dismiss();
        saveTaskCallback.createTaskActivity.finish();
    }
}
