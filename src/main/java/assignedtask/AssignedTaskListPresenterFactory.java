package assignedtask;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Builds the presenter of the assigned-task list.
 */
public final class AssignedTaskListPresenterFactory {

    public static AssignedTaskListPresenter create(ToastPresenterView view, SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new AssignedTaskListPresenter(view, schedulerProvider, compositeDisposable);
    }
}
