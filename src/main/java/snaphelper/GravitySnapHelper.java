package snaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.widgets.customsnaphelper.SnapGravity;

/**
 * Snaps a linear list so that an item rests at the chosen edge (or the centre). A fling moves on
 * at most maxFlingItems items, and the snap scroll runs through the given scroller.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final SnapGravity gravity;
    private final int maxFlingItems;
    private final LinearSmoothScroller scroller;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(SnapGravity gravity, int maxFlingItems, LinearSmoothScroller scroller) {
        this.gravity = gravity;
        this.maxFlingItems = maxFlingItems;
        this.scroller = scroller;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (gravity == SnapGravity.CENTER) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance(targetView, horizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distance(targetView, verticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (gravity == SnapGravity.CENTER || !(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = linear.canScrollHorizontally() ? horizontalHelper(linear) : verticalHelper(linear);
        boolean atStart = gravity == SnapGravity.START;
        int position = atStart ? linear.findFirstVisibleItemPosition() : linear.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View child = linear.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        // An item more than half out of view gives way to its neighbour, unless it is the list's
        // last item on that side.
        int visible = atStart ? helper.getDecoratedEnd(child) : helper.getEnd() - helper.getDecoratedStart(child);
        boolean lastOnThisSide = atStart
            ? linear.findLastCompletelyVisibleItemPosition() == linear.getItemCount() - 1
            : linear.findFirstCompletelyVisibleItemPosition() == 0;
        if (visible >= helper.getDecoratedMeasurement(child) / 2 || lastOnThisSide) {
            return child;
        }
        return linear.findViewByPosition(atStart ? position + 1 : position - 1);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View current = findSnapView(layoutManager);
        if (target == RecyclerView.NO_POSITION || current == null) {
            return target;
        }
        int currentPosition = layoutManager.getPosition(current);
        return Math.max(currentPosition - maxFlingItems, Math.min(currentPosition + maxFlingItems, target));
    }

    @Nullable
    @Override
    protected RecyclerView.SmoothScroller createScroller(@NonNull RecyclerView.LayoutManager layoutManager) {
        return scroller;
    }

    private int distance(View targetView, OrientationHelper helper) {
        if (gravity == SnapGravity.START) {
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    private OrientationHelper verticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper horizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
