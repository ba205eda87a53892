/*
 * Holds public, final references to nine views of the toolbar-with-scroll layout. They run from
 * the Toolbar with its title, back and filter buttons to the scroll view, the content layout and
 * tvEmpty. The constructor stores each as given and forwards the local field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for the auto-generated DataBinding implementation of {@link ToolbarScrollBindingImpl}.
 */
public abstract class ToolbarScrollBinding extends ViewDataBinding {

    // views
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvTitle;
    public final android.widget.ImageButton btnBack;
    public final android.widget.Button btnClear;
    public final android.widget.LinearLayout layoutBottom;
    public final android.widget.ImageButton btnFilter;
    public final android.widget.ScrollView scrollView;
    public final android.widget.RelativeLayout layoutContent;
    public final android.widget.TextView tvEmpty;

    /**
     * btnBack and btnFilter are both ImageButtons, and tvTitle and tvEmpty are both TextViews. The
     * argument order must match this list, or the wrong view lands in a field.
     */
    protected ToolbarScrollBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvTitle
        , android.widget.ImageButton btnBack
        , android.widget.Button btnClear
        , android.widget.LinearLayout layoutBottom
        , android.widget.ImageButton btnFilter
        , android.widget.ScrollView scrollView
        , android.widget.RelativeLayout layoutContent
        , android.widget.TextView tvEmpty
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.btnBack = btnBack;
        this.btnClear = btnClear;
        this.layoutBottom = layoutBottom;
        this.btnFilter = btnFilter;
        this.scrollView = scrollView;
        this.layoutContent = layoutContent;
        this.tvEmpty = tvEmpty;
    }
}
