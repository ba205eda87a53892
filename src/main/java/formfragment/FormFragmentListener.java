package formfragment;

import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;

/**
 * Entry point through which the AssignedTaskListFragment is injected.
 */
public interface FormFragmentListener {

    void injectAssignedTaskListFragment(AssignedTaskListFragment assignedTaskListFragment);
}
