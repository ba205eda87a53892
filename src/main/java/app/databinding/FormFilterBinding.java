/*
 * Holds public, final references to the form filter screen's 23 views. These run from the root
 * DrawerLayout and its NavigationView down to the recycler views, the view pager, the sort
 * controls and the date text views. The subclass fills them from one mapped array and passes them
 * positionally. The constructor stores each as given and forwards the local field count to
 * ViewDataBinding, and nothing here reads or changes the views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for the auto-generated DataBinding implementation of {@link FormFilterBindingImpl}.
 */
public abstract class FormFilterBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView formName;
    public final android.widget.TextView statusesToDisplayed;
    /**
     * Root of the layout (slot 0 in FormFilterBindingImpl), so every other view here lies inside
     * it.
     */
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public final android.widget.TextView endDate;
    public final android.widget.TextView fieldNamesToDisplayed;
    public final androidx.recyclerview.widget.RecyclerView filterFormRecyclerView;
    public final androidx.viewpager.widget.ViewPager filterFormViewPager;
    public final android.widget.LinearLayout formFilteringHamburgerMenu;
    public final android.widget.LinearLayout formNameLayout;
    /**
     * A plain View that FormFilterBindingImpl fills from the id horizontalLine1, so searching the
     * layout for an id named horizontalLine finds nothing.
     */
    public final android.view.View horizontalLine;
    /**
     * Filled from slot 1, which has no id entry in FormFilterBindingImpl and is reached through
     * its tag instead.
     */
    public final com.google.android.material.navigation.NavigationView navigationView;
    public final androidx.recyclerview.widget.RecyclerView selectedFieldsRecyclerView;
    public final androidx.recyclerview.widget.RecyclerView selectedStatusesRecyclerView;
    public final android.widget.TextView sortByTextView;
    public final android.widget.ImageView sortImage;
    public final android.widget.ImageView sortUpDown;
    public final android.widget.TextView startDate;
    public final android.widget.LinearLayout statusSpinnerLayout;
    /**
     * tvFormName and formName are distinct TextViews (ids text_view_form_name and Formname), so
     * keep them apart when editing.
     */
    public final android.widget.TextView tvFormName;
    /**
     * Filled from the view with id text_view_sort_by_item, while the separate sortByTextView comes
     * from id sortByTextView.
     */
    public final android.widget.TextView tvSortByItem;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.view.View verticalLine1;
    public final android.view.View verticalLine2;

    /**
     * Eight parameters are TextViews, three are RecyclerViews, three are LinearLayouts and three
     * are plain Views. The positional order must match the caller's casts, because a swap compiles
     * and silently wires the wrong view.
     */
    protected FormFilterBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView formName
        , android.widget.TextView statusesToDisplayed
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , android.widget.TextView endDate
        , android.widget.TextView fieldNamesToDisplayed
        , androidx.recyclerview.widget.RecyclerView filterFormRecyclerView
        , androidx.viewpager.widget.ViewPager filterFormViewPager
        , android.widget.LinearLayout formFilteringHamburgerMenu
        , android.widget.LinearLayout formNameLayout
        , android.view.View horizontalLine
        , com.google.android.material.navigation.NavigationView navigationView
        , androidx.recyclerview.widget.RecyclerView selectedFieldsRecyclerView
        , androidx.recyclerview.widget.RecyclerView selectedStatusesRecyclerView
        , android.widget.TextView sortByTextView
        , android.widget.ImageView sortImage
        , android.widget.ImageView sortUpDown
        , android.widget.TextView startDate
        , android.widget.LinearLayout statusSpinnerLayout
        , android.widget.TextView tvFormName
        , android.widget.TextView tvSortByItem
        , androidx.appcompat.widget.Toolbar toolbar
        , android.view.View verticalLine1
        , android.view.View verticalLine2
    ) {
        // super must run first, and the final fields can only be assigned afterwards, inside this
        // constructor.
        super(bindingComponent, root, localFieldCount);
        this.formName = formName;
        this.statusesToDisplayed = statusesToDisplayed;
        this.drawerLayout = drawerLayout;
        this.endDate = endDate;
        this.fieldNamesToDisplayed = fieldNamesToDisplayed;
        this.filterFormRecyclerView = filterFormRecyclerView;
        this.filterFormViewPager = filterFormViewPager;
        this.formFilteringHamburgerMenu = formFilteringHamburgerMenu;
        this.formNameLayout = formNameLayout;
        this.horizontalLine = horizontalLine;
        this.navigationView = navigationView;
        this.selectedFieldsRecyclerView = selectedFieldsRecyclerView;
        this.selectedStatusesRecyclerView = selectedStatusesRecyclerView;
        this.sortByTextView = sortByTextView;
        this.sortImage = sortImage;
        this.sortUpDown = sortUpDown;
        this.startDate = startDate;
        this.statusSpinnerLayout = statusSpinnerLayout;
        this.tvFormName = tvFormName;
        this.tvSortByItem = tvSortByItem;
        this.toolbar = toolbar;
        this.verticalLine1 = verticalLine1;
        this.verticalLine2 = verticalLine2;
    }
}
