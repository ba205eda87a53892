/*
 * Ties the views of a tag-and-password dialog to the typed fields of TagPasswordDialogBindingBase.
 * The static table gives eight ids slots 1 to 8 of a nine-slot array that mapBindings fills from
 * the inflated root. The private constructor casts every slot, including the root at 0, into the
 * base constructor's arguments. There are no variables, so the rebind cycle only sets and clears a
 * dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TagPasswordDialogBinding extends TagPasswordDialogBindingBase  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.scrollView1, 1);
        sViewsWithIds.put(com.callevik.policeERP.R.id.tagEditText, 2);
        sViewsWithIds.put(com.callevik.policeERP.R.id.passwordSwitch, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.empOnlySwitch, 4);
        sViewsWithIds.put(com.callevik.policeERP.R.id.passWordEditText, 5);
        sViewsWithIds.put(com.callevik.policeERP.R.id.confirmPasswordEditText, 6);
        sViewsWithIds.put(com.callevik.policeERP.R.id.cancelButton, 7);
        sViewsWithIds.put(com.callevik.policeERP.R.id.okButton, 8);
    }

    public TagPasswordDialogBinding(DataBindingComponent bindingComponent, View root) {
        // A listed id that is absent from the tree leaves its slot null, and that field null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TagPasswordDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Three
        // EditTexts, at slots 6, 5 and 2, and two SwitchCompats, at slots 4 and 3, share types, so
        // swapping any pair compiles but mislabels the fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        // rootLayout is slot 0, the root itself. Its plain tag is cleared after mapping, before
        // setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // invalidateAll sets 1 rather than or-ing bits in, since 1 is the only flag in
                // use.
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
        // Clearing the flag ends the rebind; no view values are written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
