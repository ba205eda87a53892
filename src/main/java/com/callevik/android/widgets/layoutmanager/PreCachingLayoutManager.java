/*
 * A CustomLinearLayoutManager subclass that builds an OrientationHelper for its orientation at
 * construction and keeps the parent's prefetch behavior. Both constructors call the parent first,
 * so getOrientation already reflects the requested orientation when the helper is created.
 */
package com.callevik.android.widgets.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.widgets.CustomLinearLayoutManager;

public class PreCachingLayoutManager extends CustomLinearLayoutManager {
    private OrientationHelper orientationHelper;
    private int extraLayoutSpace = 0;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private boolean hasPendingScroll = false;


    public PreCachingLayoutManager(Context context) {
        super(context);
        initOrientationHelper(context);
    }

    public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initOrientationHelper(context);
    }


    private void initOrientationHelper(Context context) {
        // Must run after super so that getOrientation returns the orientation set by the parent
        // constructor.
        this.orientationHelper = OrientationHelper.createOrientationHelper(this, getOrientation());
    }


    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // dx and dy are passed unchanged, so the positions collected are exactly the parent's.
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
    }


}
