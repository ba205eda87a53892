/*
 * Ties the views of a form insight layout to typed fields. The static table assigns six view ids
 * to slots 1 to 6. The public constructor has ViewDataBinding.mapBindings walk the inflated root
 * once to fill a seven-slot array, and the private constructor casts each slot into a base-class
 * field. The layout has no variables or observed fields, so the other methods only keep a dirty
 * flag; executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FormInsightBinding extends FormInsightBindingBase  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.activity_form_insight_toolbar, 1);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_insight_rl_form_header, 2);
        sViewsWithIds.put(com.callevik.policeERP.R.id.activity_form_insight_txt_form_name, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.activity_form_tv_last_synced_at, 4);
        sViewsWithIds.put(com.callevik.policeERP.R.id.my_recycler_view, 5);
        sViewsWithIds.put(com.callevik.policeERP.R.id.activity_form_insight_list_view, 6);
    }

    public FormInsightBinding(DataBindingComponent bindingComponent, View root) {
        // An id missing from the inflated tree leaves its slot null, and the matching field is
        // null with it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FormInsightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. A view whose
        // class differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ListView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and stores nothing, since no variable is declared for this
        // binding.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
