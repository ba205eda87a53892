/*
 * Holds public, final references to every view of the dashboard layout plus the binding of its
 * included action bar, so callers reach views without findViewById. The subclass builds the
 * references from one mapped array and passes them positionally to the constructor, which stores
 * each one as given. The localFieldCount it passes on tells ViewDataBinding how many observable
 * fields the subclass watches.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for the auto-generated DataBinding implementation of {@link DashboardBindingImpl}.
 */
public abstract class DashboardBinding extends ViewDataBinding {

    // views
    public final com.google.android.material.appbar.AppBarLayout appBar;
    /**
     * btnLater and btnUpdate are declared as TextViews, not Buttons, so Button-only calls on them
     * need a cast.
     */
    public final android.widget.TextView btnLater;
    public final android.widget.TextView btnUpdate;
    public final android.widget.ProgressBar downloadingProgressBar;
    public final android.widget.FrameLayout fragmentHost;
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation navigationView;
    public final android.widget.RelativeLayout rootLayout;
    public final com.miguelcatalan.materialsearchview.MaterialSearchView searchView;
    /**
     * Parent FrameLayout of the included action bar, filled from slot 1 in DashboardBindingImpl.
     * It is a different view from fragmentHost.
     */
    public final android.widget.FrameLayout frameContainer;
    public final android.widget.TextView tvUpdateAvailable;
    public final android.widget.TextView tvUpdateAvailableMessage;
    public final android.widget.TextView tvUpdateProgress;
    public final androidx.constraintlayout.widget.ConstraintLayout updateDialog;
    public final de.hdodenhof.circleimageview.CircleImageView updateImage;
    /**
     * Nested binding for the included action bar layout. DashboardBindingImpl registers it as a
     * contained binding and treats it as local field 0, so its changes mark the dashboard binding
     * dirty.
     */
    public final ActionBarDashboardBinding actionBar;

    /**
     * Parameters are positional and several share a type (five TextViews, two FrameLayouts), so
     * passing them in a different order still compiles but wires the wrong views to the fields.
     */
    protected DashboardBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.TextView btnLater
        , android.widget.TextView btnUpdate
        , android.widget.ProgressBar downloadingProgressBar
        , android.widget.FrameLayout fragmentHost
        , com.aurelhubert.ahbottomnavigation.AHBottomNavigation navigationView
        , android.widget.RelativeLayout rootLayout
        , com.miguelcatalan.materialsearchview.MaterialSearchView searchView
        , android.widget.FrameLayout frameContainer
        , android.widget.TextView tvUpdateAvailable
        , android.widget.TextView tvUpdateAvailableMessage
        , android.widget.TextView tvUpdateProgress
        , androidx.constraintlayout.widget.ConstraintLayout updateDialog
        , de.hdodenhof.circleimageview.CircleImageView updateImage
        , ActionBarDashboardBinding actionBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.btnLater = btnLater;
        this.btnUpdate = btnUpdate;
        this.downloadingProgressBar = downloadingProgressBar;
        this.fragmentHost = fragmentHost;
        this.navigationView = navigationView;
        this.rootLayout = rootLayout;
        this.searchView = searchView;
        this.frameContainer = frameContainer;
        this.tvUpdateAvailable = tvUpdateAvailable;
        this.tvUpdateAvailableMessage = tvUpdateAvailableMessage;
        this.tvUpdateProgress = tvUpdateProgress;
        this.updateDialog = updateDialog;
        this.updateImage = updateImage;
        this.actionBar = actionBar;
    }
}
