/*
 * Binds four views of a NotificationFragment from a root view into its fields, and clears them
 * again on unbind. The constructor fails through findRequiredViewAsType if an id is missing or has
 * the wrong type. unbind can run only once: it nulls its target and throws on a second call.
 */
package com.callevik.android.ui.alerts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class NotificationFragment_ViewBinding implements Unbinder {
    private NotificationFragment target;

    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        target.mNotificationRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_notification_fragment, "field 'mNotificationRecycleView'", EmptyRecyclerView.class);
        target.dateTextViewGhostToolTip = Utils.findRequiredViewAsType(source, R.id.date_text_view_ghost_tool_tip, "field 'dateTextViewGhostToolTip'", TextView.class);
        target.noAlertsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.no_alerts_layout, "field 'noAlertsEmptyLayout'", LinearLayout.class);
        target.noAlertsTexView = Utils.findRequiredViewAsType(source, R.id.no_alerts, "field 'noAlertsTexView'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind throw instead of nulling the fields
        // twice.
        this.target = null;

        target.mNotificationRecycleView = null;
        target.dateTextViewGhostToolTip = null;
        target.noAlertsEmptyLayout = null;
        target.noAlertsTexView = null;
    }
}
