/*
 * Binds SearchResultsFragment's views. The chat list binding first binds the shared views. This
 * binding then loads the name color array from the root view's resources into the fragment's
 * chatBubbleColorCodes.
 */
package com.callevik.android.ui.search;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;
import com.callevik.policeERP.R;

public class SearchResultsFragment_ViewBinding extends ChatListFragment_ViewBinding {

    // ========================================================================
    // Constructors
    // ========================================================================

    public SearchResultsFragment_ViewBinding(SearchResultsFragment target, View root) {
        super(target, root);
        Context context = root.getContext();
        Resources resources = context.getResources();

        target.chatBubbleColorCodes = resources.getStringArray(R.array.name_colors_array);
    }
}
