/*
 * Wires the dashboard layout, including a nested action bar layout, into DashboardBinding and
 * keeps the two bindings in step. The constructor maps all 15 slots in one pass, registers the
 * action bar as a contained binding and invalidates both. Dirty state is a bit mask: 0x2 means
 * everything must rebind, and 0x1 means the action bar reported a change through onFieldChange.
 * hasPendingBindings and executeBindings check this mask and then defer to the nested binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
* DataBinding implementation of {@link DashboardBinding}.
*/
public class DashboardBindingImpl extends DashboardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares one include: the view in slot 1 hosts the action_bar_dashboard layout, and its
        // binding lands in slot 2 of the 15-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1
            , new String[] {"action_bar_dashboard"}
            , new int[] {2}
            , new int[] {com.callevik.policeERP.R.layout.action_bar_dashboard});
        // Slots 3 to 14 are views found by id. Slots 0 to 2 (root, include host, included binding)
        // are filled by mapBindings without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.appbar, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_view, 4);
        sViewsWithIds.put(com.callevik.policeERP.R.id.update_dialog, 5);
        sViewsWithIds.put(com.callevik.policeERP.R.id.update_image, 6);
        sViewsWithIds.put(com.callevik.policeERP.R.id.tvUpdateAvailable, 7);
        sViewsWithIds.put(com.callevik.policeERP.R.id.tvUpdateAvailableMessage, 8);
        sViewsWithIds.put(com.callevik.policeERP.R.id.btnLater, 9);
        sViewsWithIds.put(com.callevik.policeERP.R.id.btnUpdate, 10);
        sViewsWithIds.put(com.callevik.policeERP.R.id.downloading_progress_bar, 11);
        sViewsWithIds.put(com.callevik.policeERP.R.id.tvUpdateProgress, 12);
        sViewsWithIds.put(com.callevik.policeERP.R.id.fragmentHost, 13);
        sViewsWithIds.put(com.callevik.policeERP.R.id.navigationView, 14);
    }

    /**
     * -1 sets every bit so pending work shows before construction finishes. The constructor's
     * invalidateAll then sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public DashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, and onFieldChange treats local field 0 as the action bar
        // binding.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[14]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.miguelcatalan.materialsearchview.MaterialSearchView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[6]
            , (ActionBarDashboardBinding) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.frameContainer.setTag(null);
        // Links the nested binding to this one so its rebind requests are routed through the
        // dashboard binding.
        setContainedBinding(this.actionBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 from the action bar is replaced by the
                // full-rebind bit 0x2, which still covers it.
                mDirtyFlags = 0x2L;
        }
        // The nested binding keeps its own dirty flags, so it has to be invalidated separately.
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Worked case: the flags here are 0 but the action bar still holds 0x1 of its own, so the
        // dashboard still reports pending work.
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the nested work runs. A change that arrives during
            // executeBindingsOn sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        // Running the nested binding is the only binding work done here.
        ViewDataBinding.executeBindingsOn(actionBar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int id, Object observable, int fieldId) {
        // Only local field 0, the action bar, is handled. Any other id reports no change.
        switch (id) {
            case 0 :
                return onChangeActionBar((ActionBarDashboardBinding) observable, fieldId);
        }
        return false;
    }
    // marks the included action bar dirty when any of its fields change
    private boolean onChangeActionBar(ActionBarDashboardBinding ActionBar, int fieldId) {
        // fieldId 0 is the data-binding id for a change to all properties. For example, with flags
        // at 0 this sets them to 0x1, and returning true makes ViewDataBinding request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }

        // Other field ids leave the flags untouched and return false, so no rebind is requested.
        return false;
    }
}
