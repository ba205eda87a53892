/*
 * Ties the views of a form submission layout to fields declared on ToolbarScrollBinding. The
 * static table assigns eight ids to slots 1 to 8. mapBindings fills a nine-slot array, and the
 * private constructor casts the slots into the superclass constructor's arguments. As with the
 * other bindings, no variables exist, so invalidateAll, hasPendingBindings and executeBindings
 * only set, read and clear one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FormSubmitBinding extends ToolbarScrollBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.activitySubmitFormToolbar, 1);
        sViewsWithIds.put(com.callevik.policeERP.R.id.activity_tv_form_update, 2);
        sViewsWithIds.put(com.callevik.policeERP.R.id.button_submit_form, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.linkFormImageButton, 4);
        sViewsWithIds.put(com.callevik.policeERP.R.id.button_draft_form, 5);
        sViewsWithIds.put(com.callevik.policeERP.R.id.warningTextView, 6);
        // This id is read from a different package's R class than the rest. If the layout's scroll
        // view does not carry the same id value, slot 7 stays null and so does the ScrollView
        // argument.
        sViewsWithIds.put(com.razorpay.R.id.scrollView, 7);
        sViewsWithIds.put(com.callevik.policeERP.R.id.formLayout, 8);
    }

    public FormSubmitBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FormSubmitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order. The two
        // ImageButtons, slots 5 and 4, are easy to swap unnoticed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the plain tag on layoutContent after mapping, then records this binding on the
        // root and schedules the first rebind.
        this.layoutContent.setTag(null);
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
        // Returns true for any id and stores nothing.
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
