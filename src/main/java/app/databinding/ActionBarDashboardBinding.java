package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for the auto-generated DataBinding implementation of {@link ConversationToolbarBinding}.
 */
public abstract class ActionBarDashboardBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageButton backBtn;
    public final android.widget.TextView conversationWithTxt;
    public final android.widget.TextView markAllAsRead;
    public final android.widget.ImageButton refreshButton;

    protected ActionBarDashboardBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageButton backBtn
        , android.widget.TextView conversationWithTxt
        , android.widget.TextView markAllAsRead
        , android.widget.ImageButton refreshButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backBtn = backBtn;
        this.conversationWithTxt = conversationWithTxt;
        this.markAllAsRead = markAllAsRead;
        this.refreshButton = refreshButton;
    }
}
