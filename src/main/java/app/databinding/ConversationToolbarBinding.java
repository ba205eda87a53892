/*
 * Binds the conversation toolbar layout to a binding object. The constructor walks the view tree
 * once with mapBindings, hands the four id-matched views to the ActionBarDashboardBinding
 * superclass and keeps the Toolbar root itself. The layout has no variables or observed fields, so
 * the dirty-flag methods only track whether the rebind requested at construction has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
* DataBinding implementation of {@link ActionBarDashboardBinding}.
*/
public class ConversationToolbarBinding extends ActionBarDashboardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the
     * array passed to mapBindings needs 5 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.backBtn, 1);
        sViewsWithIds.put(com.callevik.policeERP.R.id.conversationWithTxt, 2);
        sViewsWithIds.put(com.callevik.policeERP.R.id.markAllAsRead, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.refreshButton, 4);
    }

    // views
    private final Toolbar toolbar;

    /**
     * Starts at -1, with all 64 bits set, so the binding reports pending work even before the
     * constructor's invalidateAll narrows it to 0x1. executeBindings then clears it to 0.
     */
    private long mDirtyFlags = -1L;
    public ConversationToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ConversationToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            );
        // The root Toolbar comes from slot 0 and has no entry in sViewsWithIds, so this class
        // holds it rather than the superclass.
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Zero local fields are registered (the 0 passed to super), so there is never an observed
     * change to report.
     */
    @Override
    protected boolean onFieldChange(int id, Object observable, int fieldId) {
        return false;
    }
}
