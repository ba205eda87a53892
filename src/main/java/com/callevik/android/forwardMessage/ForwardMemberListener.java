/*
 * Callbacks that member rows raise on selection changes, plus the outline provider and the
 * AppComponent that rows use for avatar clipping and database lookups.
 */
package com.callevik.android.forwardMessage;

import android.view.ViewOutlineProvider;

import di.AppComponent;

public interface ForwardMemberListener {
    void onMemberSelected(SelectedMember member);
    void onMemberDeselected(SelectedMember member);
    void onSelectionComplete();
    void onMemberConfirmed(SelectedMember member);

    ViewOutlineProvider getOutlineProvider();
    AppComponent getComponent();
}
