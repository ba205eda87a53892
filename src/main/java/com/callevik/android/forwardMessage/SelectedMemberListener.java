/*
 * Callbacks raised when a chosen member's row is tapped for removal, plus the outline provider
 * used to clip avatars.
 */
package com.callevik.android.forwardMessage;

import android.view.ViewOutlineProvider;

public interface SelectedMemberListener {
    void onRemoveRequested(SelectedMember member);
    void onMemberRemoved(SelectedMember member);

    ViewOutlineProvider getOutlineProvider();
}
