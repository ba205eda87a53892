/*
 * Holds public, final references to the employee detail views: one image, three text views and the
 * layout that groups them. The subclass passes them positionally, and the constructor stores each
 * as given.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for the auto-generated DataBinding implementation of {@link EmployeeDetailBindingImpl}.
 */
public abstract class EmployeeDetailBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView ivCompanyEmployee;
    public final android.widget.TextView tvEmployeeName;
    public final android.widget.TextView tvEmployeeDesignation;
    public final android.widget.TextView tvEmployeeEmailId;
    public final android.widget.LinearLayout userDetailLayout;

    /**
     * Three parameters are TextViews, so their order must match the caller's casts exactly, or the
     * wrong view ends up in a field.
     */
    protected EmployeeDetailBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView ivCompanyEmployee
        , android.widget.TextView tvEmployeeName
        , android.widget.TextView tvEmployeeDesignation
        , android.widget.TextView tvEmployeeEmailId
        , android.widget.LinearLayout userDetailLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivCompanyEmployee = ivCompanyEmployee;
        this.tvEmployeeName = tvEmployeeName;
        this.tvEmployeeDesignation = tvEmployeeDesignation;
        this.tvEmployeeEmailId = tvEmployeeEmailId;
        this.userDetailLayout = userDetailLayout;
    }
}
