/*
 * Holds a ModelTask in a private final field set at construction.
 */
package app.holders;

import com.callevik.android.dto.ModelTask;

public class TaskHolder {

    private final ModelTask task;

    public TaskHolder(ModelTask task) {
        this.task = task;
    }
}
