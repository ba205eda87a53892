/*
 * Connects the small continue-tag layout to TagContinueBinding. mapBindings fills two slots: the
 * root LinearLayout in slot 0 and the text view with id tag_tv_continue in slot 1. With no
 * variables or observed fields, the remaining methods only track whether the constructor's rebind
 * request has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
* DataBinding implementation of {@link TagContinueBinding}.
*/
public class TagContinueBindingImpl extends TagContinueBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.tag_tv_continue, 1);
    }

    // views
    private final android.widget.LinearLayout rootLayout;

    /**
     * -1 marks everything dirty until invalidateAll in the constructor sets 0x1.
     */
    private long mDirtyFlags = -1L;
    public TagContinueBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TagContinueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so the only work is clearing the flag that hasPendingBindings
        // checks.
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
     * Zero local fields are registered, so no change is ever reported.
     */
    @Override
    protected boolean onFieldChange(int id, Object observable, int fieldId) {
        return false;
    }
}
