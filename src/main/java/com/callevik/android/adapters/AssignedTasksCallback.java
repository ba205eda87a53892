/*
 * Single-method interface through which an AssignedTasksFragment is passed to whoever implements
 * it.
 */
package com.callevik.android.adapters;

public interface AssignedTasksCallback {
    void onFragmentReady(AssignedTasksFragment assignedTasksFragment);
}
