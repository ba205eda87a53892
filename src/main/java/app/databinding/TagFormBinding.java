/*
 * Binds a tag form whose root contains an included footer layout. The form has no expressions, so
 * its work is to keep a dirty mask and drive the footer's binding. It declares one observed field,
 * local field 0: onFieldChange routes that field to onChangeFooterBinding, which sets bit 0x1,
 * while invalidateAll sets 0x2. executeBindings clears the mask and executes the footer.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.callevik.policeERP.R;

public class TagFormBinding extends TagFormBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 13 slots. The footer is included in the root view in slot 0, and its binding
        // is placed in slot 1, which the base class stores as footerBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        String[] _includes = new String[] {"footer_layout"};
        int[] _lineNumbers = new int[] {1};
        int[] _layoutIds = new int[] {R.layout.footer_layout};
        sIncludes.setIncludes(0, _includes, _lineNumbers, _layoutIds);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_toolbar, 2);
        sViewsWithIds.put(R.id.auto_fill_layout, 3);
        sViewsWithIds.put(R.id.tag_header_name, 4);
        sViewsWithIds.put(R.id.tag_ll_tagName, 5);
        sViewsWithIds.put(R.id.tag_et_tag_name, 6);
        sViewsWithIds.put(R.id.tag_tag_qr_scanner, 7);
        sViewsWithIds.put(R.id.tag_ll_tagPassword, 8);
        sViewsWithIds.put(R.id.view_input_layout_password, 9);
        sViewsWithIds.put(R.id.tag_et_tag_password, 10);
        sViewsWithIds.put(R.id.tag_ll_tag_success_message, 11);
        sViewsWithIds.put(R.id.tag_tv_success_message, 12);
    }
    // dirty flag: 0x1L footer binding changed, 0x2L invalidate all
    private  long dirtyFlags = -1L ;
    public TagFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private TagFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observed-field count that makes local field 0 valid in onFieldChange. The
        // slots follow TagFormBindingBase's parameter order; for example, R.id.tag_et_tag_password
        // maps to slot 10 and becomes tagPasswordEditText.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (app.databinding.TagContinueBinding) bindings[1]
            , (EditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[7]
            , (Toolbar) bindings[2]
            , (TextView) bindings[12]
            , (TextInputLayout) bindings[9]
            );
        this.rootLayout.setTag(null);
        // footerBinding here is the base-class field, already assigned by the super call above.
        setContainedBinding(this.footerBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending 0x1. Both are cleared together in
                // executeBindings, so nothing depends on which bit is set.
                dirtyFlags = 0x2L;
        }
        footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the footer counts as pending here too.
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the footer, is routed. Any other id returns false, meaning no rebind
        // is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeFooterBinding((app.databinding.TagContinueBinding) object, fieldId);
        }
        return false;
    }
    /**
     * For footer field id 0, this marks the mask with 0x1 and returns true, so the change triggers
     * a rebind. Other field ids return false.
     */
    private boolean onChangeFooterBinding(app.databinding.TagContinueBinding FooterBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask bits cause no view writes of their own, so clearing them and executing the
        // footer is the whole pass.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(footerBinding);
    }
}
