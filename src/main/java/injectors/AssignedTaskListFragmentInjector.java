package injectors;

import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;

/**
 * Implemented by the fragment component; BaseAssignedTaskListFragment casts to it to inject.
 */
public interface AssignedTaskListFragmentInjector {

    void injectAssignedTaskListFragment(AssignedTaskListFragment fragment);
}
