/*
 * Connects the employee detail layout to EmployeeDetailBinding. One mapBindings pass fills six
 * slots: slot 0 is the root LinearLayout and slots 1 to 5 are the id-matched views. There are no
 * variables, includes or observed fields, so the remaining methods only track whether the rebind
 * requested by the constructor has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
* DataBinding implementation of {@link EmployeeDetailBinding}.
*/
public class EmployeeDetailBindingImpl extends EmployeeDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers differ from field order: the detail layout is slot 2 while the three text
        // views are slots 3 to 5, and the constructor's casts follow these slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.iv_company_employee, 1);
        sViewsWithIds.put(com.callevik.policeERP.R.id.user_detail_layout, 2);
        sViewsWithIds.put(com.callevik.policeERP.R.id.tv_employee_name, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.tv_employee_designation, 4);
        sViewsWithIds.put(com.callevik.policeERP.R.id.tv_employee_email_id, 5);
    }

    // views
    private final android.widget.LinearLayout rootLayout;

    /**
     * -1 keeps every bit set until invalidateAll in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;
    public EmployeeDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EmployeeDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping so it no longer carries the mapping marker.
        // setRootTag then attaches this binding to the root.
        this.rootLayout.setTag(null);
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
     * Zero local fields are registered, so no observable can ever report a change here.
     */
    @Override
    protected boolean onFieldChange(int id, Object observable, int fieldId) {
        return false;
    }
}
