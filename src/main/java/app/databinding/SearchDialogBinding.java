/*
 * Ties the views of a search dialog layout to fields declared on SearchFilterBinding. The static
 * table assigns 33 ids to slots 1 to 33, covering the search text, status and priority token
 * views, form and type pickers, a form field spinner, date range controls, user selection and the
 * filter button. mapBindings fills a 34-slot array from the inflated root, and the private
 * constructor casts each slot into the superclass constructor's arguments. The binding has no
 * variables, so its rebind cycle only sets and clears a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchDialogBinding extends SearchFilterBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.scrollView1, 1);
        sViewsWithIds.put(com.callevik.policeERP.R.id.errorMsgTextView, 2);
        sViewsWithIds.put(com.callevik.policeERP.R.id.searchTextView, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.searchEditText, 4);
        // Status uses three slots: the container at 5, the label at 6 and its layout at 7. The
        // token view for the chosen status is at 8.
        sViewsWithIds.put(com.callevik.policeERP.R.id.statusContainer, 5);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_tv_status, 6);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_rl_status, 7);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_tc_status, 8);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_advanced_search_layout, 9);
        sViewsWithIds.put(com.callevik.policeERP.R.id.typeTextView, 10);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_rl_chat_type, 11);
        sViewsWithIds.put(com.callevik.policeERP.R.id.typeTokenAutoCompleteTextView, 12);
        sViewsWithIds.put(com.callevik.policeERP.R.id.formNameTextView, 13);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_rl_forms, 14);
        sViewsWithIds.put(com.callevik.policeERP.R.id.formTokenAutoCompleteTextView, 15);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_layout_select_form_filters, 16);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_spn_form_fields, 17);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_tv_form_fields, 18);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_form_fields_layout, 19);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_custom_range, 20);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_spn_range_option, 21);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_tv_lbl_start_date, 22);
        sViewsWithIds.put(com.callevik.policeERP.R.id.startDateTextView, 23);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_tv_lbl_end_date, 24);
        sViewsWithIds.put(com.callevik.policeERP.R.id.endDateTextView, 25);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_tv_priority, 26);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_rl_priority, 27);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_tc_priority, 28);
        sViewsWithIds.put(com.callevik.policeERP.R.id.userNameTextView, 29);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_rl_group_members, 30);
        sViewsWithIds.put(com.callevik.policeERP.R.id.userNameTokenAutoCompleteTextView, 31);
        sViewsWithIds.put(com.callevik.policeERP.R.id.search_dialog_tv_search_options, 32);
        sViewsWithIds.put(com.callevik.policeERP.R.id.filterButton, 33);
    }

    public SearchDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 34 is one more than the highest index, 33, used by the filter button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private SearchDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order. The first
        // is slot 25, the end date text, and the last is slot 31, the user token view. Three
        // arguments share the TokenAutoCompleteTypeTextView type, slots 28, 8 and 12, so swapping
        // them compiles but binds priority, status and type wrongly.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[33]
            , (android.widget.TextView) bindings[13]
            , (com.callevik.android.filters.TokenAutoCompleteFormTextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.callevik.android.spinners.CustomSpinner) bindings[17]
            , (com.callevik.android.spinners.CustomSpinner) bindings[21]
            , (com.callevik.android.filters.TokenAutoCompleteTypeTextView) bindings[28]
            , (com.callevik.android.filters.TokenAutoCompleteTypeTextView) bindings[8]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.Button) bindings[32]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (com.callevik.android.filters.TokenAutoCompleteTypeTextView) bindings[12]
            , (android.widget.TextView) bindings[29]
            , (com.callevik.android.filters.TokenAutoCompleteUserTextView) bindings[31]
            );
        // Clears the plain tag on formContainer after mapping. setRootTag then records this
        // binding on the root, and invalidateAll asks for the first rebind.
        this.formContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only bit this binding uses; any nonzero value means a rebind is due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and keeps nothing, because no variable is declared here.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields were registered with the 0 passed to the
        // superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, so a rebind never changes any view content.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
