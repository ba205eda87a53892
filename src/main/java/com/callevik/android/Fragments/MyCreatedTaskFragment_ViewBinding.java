/*
 * Binds the task fragment's four views by id onto its fields and clears them on unbind.
 * ButterKnife.bind in onCreateView goes through this class.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class MyCreatedTaskFragment_ViewBinding implements Unbinder {
    private MyCreatedTaskFragment target;

    public MyCreatedTaskFragment_ViewBinding(MyCreatedTaskFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type. The quoted field name appears in that error.
        target.createdByMeButton = Utils.findRequiredViewAsType(source, R.id.created_by_me_button, "field 'createdByMeButton'", Button.class);
        target.allTaskButton = Utils.findRequiredViewAsType(source, R.id.all_task_button, "field 'allTaskButton'", Button.class);
        target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.empty_recycler_view, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        MyCreatedTaskFragment target = this.target;
        // A second unbind throws instead of doing nothing, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.createdByMeButton = null;
        target.allTaskButton = null;
        target.emptyRecyclerView = null;
        target.mFab = null;
    }
}
