/*
 * Binds CaseManagementActivity's toolbar and breadcrumb fields from an inflated view and nulls
 * them again on unbind.
 */
package com.callevik.android.ui.caseManagement;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class CaseManagementActivity_ViewBinding implements Unbinder {
    private CaseManagementActivity target;

    public CaseManagementActivity_ViewBinding(CaseManagementActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another type, and the message
        // names the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.breadCrumbView = Utils.findRequiredViewAsType(source, R.id.bread_crumb_view, "field 'breadCrumbView'", BreadCrumbView.class);
    }

    @Override
    public void unbind() {
        CaseManagementActivity target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.breadCrumbView = null;
    }
}
