/*
 * Handles a successful create or update response. It shows a success dialog, stores the returned
 * task locally through ModelTask.upsertTask, and two seconds later dismisses the dialog and
 * finishes the activity. The dialog's state handler can send the same task again through
 * RetrySaveListener.
 */
package com.callevik.android.ui.main.task;

import android.os.Handler;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.api.ResultCallback;
import app.formfields.CardConfigBuilder;

class SaveTaskCallback implements ResultCallback {
    final CreateTaskActivity createTaskActivity;
    final String successMessage;
    final ModelTask task;

    SaveTaskCallback(CreateTaskActivity createTaskActivityVar, String successMessageVal, ModelTask taskVal) {
        this.createTaskActivity = createTaskActivityVar;
        this.successMessage = successMessageVal;
        this.task = taskVal;
    }

    @Override
    public void execute(SPResult result) {
        final ConfirmBoxDialogFragment confirmBoxDialogFragment =
                ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setTitle(successMessage).setIcon(R.drawable.cicular_tick_success, 150, 150).setStateHandler(new RetrySaveListener(this)),
                        createTaskActivity.getSupportFragmentManager(), "");
        // The response is converted to a ModelTask before storing, so the local copy is the one
        // the server returned.
        ModelTask.upsertTask(ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelTask.class));
        // The 2000 ms delay keeps the success dialog visible before the activity closes; the
        // no-argument Handler uses the looper of the thread running execute.
        new Handler().postDelayed(new DismissAndFinish(this, confirmBoxDialogFragment), 2000);
    }
}
