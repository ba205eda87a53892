package com.callevik.android.widgets;

import android.view.View;

/**
 * Told when a list row is clicked, with the row's view and adapter position.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);
}
