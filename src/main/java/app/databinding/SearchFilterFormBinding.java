/*
 * Binds a filter form that has no expressions of its own but contains an included footer layout,
 * whose binding it drives. The constructor maps 12 slots, passes slots 1 and 3 to 11 to
 * MultiUserFormBindingBase, keeps the root in slot 0 and the footer binding in slot 2, then
 * invalidates both. After that, invalidateAll, hasPendingBindings and executeBindings each act on
 * this binding's one dirty bit and then on the footer.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.policeERP.R;

public class SearchFilterFormBinding extends MultiUserFormBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 12 slots match mapBindings below. The footer layout sits inside the view in slot 1
        // (rightLayout, whose tag is cleared later), and its binding goes to slot 2, which the
        // constructor reads as footerBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        String[] _includes = new String[] {"footer_layout"};
        int[] _lineNumbers = new int[] {2};
        int[] _layoutIds = new int[] {R.layout.footer_layout};
        sIncludes.setIncludes(1, _includes, _lineNumbers, _layoutIds);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.form_search_filter_toolbar, 3);
        sViewsWithIds.put(R.id.group_members_token_view, 4);
        sViewsWithIds.put(R.id.form_search_custom_range, 5);
        sViewsWithIds.put(R.id.search_spn_range_option, 6);
        sViewsWithIds.put(R.id.filter_date_range_layout, 7);
        sViewsWithIds.put(R.id.filter_tv_lbl_start_date, 8);
        sViewsWithIds.put(R.id.startDateTextView, 9);
        sViewsWithIds.put(R.id.filter_tv_lbl_end_date, 10);
        sViewsWithIds.put(R.id.endDateTextView, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    // included footer layout
    @Nullable
    private final TagContinueBinding footerBinding;

    // dirty flag
    private  long dirtyFlags = -1L ;
    public SearchFilterFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SearchFilterFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, then the slots in the base constructor's parameter order. For
        // example, R.id.endDateTextView maps to slot 11, which is passed first as a TextView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.callevik.android.filters.TokenAutoCompleteMultiUserTextView) bindings[4]
            , (com.callevik.android.spinners.CustomSpinner) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        this.rightLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerBinding = (app.databinding.TagContinueBinding) bindings[2];
        // Links the footer to this binding before invalidateAll runs, so that invalidation and
        // execution below can drive it.
        setContainedBinding(this.footerBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Invalidating the footer as well keeps hasPendingBindings true until the next
        // executeBindings has also run the footer.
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
        // Pending work in the footer counts as pending here, even when this binding's own flag is
        // 0.
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // This layout writes no views itself, so the flag is only cleared. The pass consists of
        // running any pending footer bindings.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(footerBinding);
    }
}
