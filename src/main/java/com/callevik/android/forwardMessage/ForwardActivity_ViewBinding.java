/*
 * Fills ForwardActivity's four view fields with views found by id under the given root. unbind
 * nulls them again and may run only once per binding.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class ForwardActivity_ViewBinding implements Unbinder {
    private ForwardActivity activity;

    public ForwardActivity_ViewBinding(ForwardActivity activity, View view) {
        this.activity = activity;
        // Each lookup throws, naming the field, when the id is missing or the view has another
        // type.
        activity.forwardViewPager = Utils.findRequiredViewAsType(view, R.id.forward_view_pager, "field 'forwardViewPager'", ViewPager.class);
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        activity.forwardButton = Utils.findRequiredViewAsType(view, R.id.forward_button, "field 'forwardButton'", Button.class);
    }

    @Override
    public void unbind() {
        ForwardActivity activity = this.activity;
        // A second unbind finds the activity reference already cleared and throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.forwardViewPager = null;
        activity.toolbar = null;
        activity.tabLayout = null;
        activity.forwardButton = null;
    }
}
