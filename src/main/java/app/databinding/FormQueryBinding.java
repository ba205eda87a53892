/*
 * Ties the views of a form query card layout to typed fields. The static table assigns 25 view ids
 * to slots 1 to 25. The public constructor has mapBindings fill a 26-slot array from the inflated
 * root, and the private constructor casts those slots into the base class's chart, table, spinner,
 * icon and label fields. Slot 0, the root LinearLayout, stays in a private field instead of a
 * public one. With no variables or observed fields, the binding cycle only sets and clears a dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FormQueryBinding extends FormQueryBindingBase  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callevik.policeERP.R.id.activity_form_card_view, 1);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_layout_chart, 2);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_txt_query_name, 3);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_btn_view_option, 4);
        sViewsWithIds.put(com.callevik.policeERP.R.id.activity_form_car_view_separtor, 5);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_query_basic_ops, 6);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_query_iv_aggregate_dimensions, 7);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_query_iv_pivot_dimensions, 8);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_query_share_chart, 9);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_query_spn_chart_type, 10);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_query_ll_render_chart, 11);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_line_chart, 12);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_bar_chart, 13);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_pie_chart, 14);
        sViewsWithIds.put(com.callevik.policeERP.R.id.table_header, 15);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_query_hsv_tabular_chart, 16);
        sViewsWithIds.put(com.callevik.policeERP.R.id.form_query_tabular_chart, 17);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_hdr_min, 18);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_txt_min, 19);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_hdr_avg, 20);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_txt_avg, 21);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_hdr_max, 22);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_txt_max, 23);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_hdr_total, 24);
        sViewsWithIds.put(com.callevik.policeERP.R.id.card_view_txt_total, 25);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public FormQueryBinding(DataBindingComponent bindingComponent, View root) {
        // 26 is one more than the highest index, 25, in the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FormQueryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // slot 5, the separator, comes first and slot 1, the card, second. A view whose class
        // differs from its cast throws ClassCastException here, and a missing id passes null.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.github.mikephil.charting.charts.BarChart) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[2]
            , (com.github.mikephil.charting.charts.LineChart) bindings[12]
            , (com.github.mikephil.charting.charts.PieChart) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.HorizontalScrollView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (com.callevik.android.spinners.CustomSpinner) bindings[10]
            , (android.widget.TableLayout) bindings[17]
            , (android.widget.TableLayout) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared once mapping is done. setRootTag then records this
        // binding on the root view, and invalidateAll marks the binding dirty and asks for the
        // first rebind.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, because hasPendingBindings and executeBindings read and
        // write it under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, since invalidateAll leaves 1 and
        // only executeBindings writes 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and keeps nothing, as this layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind; no view is set from data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
