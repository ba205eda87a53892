package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for the auto-generated DataBinding implementation of {@link TagContinueBindingImpl}.
 */
public abstract class TagContinueBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView tvContinue;

    /**
     * Stores the single continue TextView as passed. The implementation passes localFieldCount 0.
     */
    protected TagContinueBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView tvContinue
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvContinue = tvContinue;
    }
}
