/*
 * Connects the form filter layout to FormFilterBinding. One mapBindings pass fills 23 slots: slot
 * 0 is the root DrawerLayout, slot 1 is the NavigationView found by tag, and slots 2 to 22 are the
 * views listed by id. The constructor casts each slot into its positional parameter, clears the
 * two tagged views' tags and requests a first rebind. With no variables, includes or observed
 * fields, the other methods only track that pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
* DataBinding implementation of {@link FormFilterBinding}.
*/
public class FormFilterBindingImpl extends FormFilterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the layout, not the field order. For example, slot 14 (id Formname)
        // becomes formName, and slot 15 becomes tvFormName.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.toolbar, 2);
        sViewsWithIds.put(com.callevik.policeERP.R.id.sort_up_down, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.verticalLine1, 4);
        sViewsWithIds.put(com.callevik.policeERP.R.id.sortImage, 5);
        sViewsWithIds.put(com.callevik.policeERP.R.id.sortByTextView, 6);
        sViewsWithIds.put(com.callevik.policeERP.R.id.verticalLine2, 7);
        sViewsWithIds.put(com.callevik.policeERP.R.id.text_view_sort_by_item, 8);
        // The divider's id is horizontalLine1, and slot 9 feeds the horizontalLine field.
        sViewsWithIds.put(com.callevik.policeERP.R.id.horizontalLine1, 9);
        sViewsWithIds.put(com.callevik.policeERP.R.id.filter_form_recycler_view, 10);
        sViewsWithIds.put(com.callevik.policeERP.R.id.filter_form_view_pager, 11);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_filtering_hamburger_menu, 12);
        sViewsWithIds.put(com.callevik.policeERP.R.id.formNameLinearLayout, 13);
        sViewsWithIds.put(com.callevik.policeERP.R.id.Formname, 14);
        sViewsWithIds.put(com.callevik.policeERP.R.id.text_view_form_name, 15);
        sViewsWithIds.put(com.callevik.policeERP.R.id.field_names_to_displayed, 16);
        sViewsWithIds.put(com.callevik.policeERP.R.id.selected_fields_recycler_view, 17);
        sViewsWithIds.put(com.callevik.policeERP.R.id.status_spinner_linear_layout, 18);
        sViewsWithIds.put(com.callevik.policeERP.R.id.StatusesToDisplayed, 19);
        sViewsWithIds.put(com.callevik.policeERP.R.id.selected_statuses_recycler_view, 20);
        sViewsWithIds.put(com.callevik.policeERP.R.id.start_date, 21);
        sViewsWithIds.put(com.callevik.policeERP.R.id.end_date, 22);
    }

    /**
     * -1 sets all bits so pending work shows before construction finishes. invalidateAll then sets
     * 0x1, and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    public FormFilterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FormFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count. The casts list slots in superclass parameter order, so
        // slot 0 goes third (drawerLayout) and slot 1 goes eleventh (navigationView).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[9]
            , (com.google.android.material.navigation.NavigationView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            );
        // Slots 0 and 1 are the views without id entries, and their tags are cleared once mapping
        // is done.
        this.drawerLayout.setTag(null);
        this.navigationView.setTag(null);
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

    /**
     * Requests a rebind. Since executeBindings only clears the flag, that rebind changes no view.
     */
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
     * No local fields are registered, so there is never an observed change to report.
     */
    @Override
    protected boolean onFieldChange(int id, Object observable, int fieldId) {
        return false;
    }
}
