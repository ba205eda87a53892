package tableview.sync;

import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.ITableView;
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import com.evrencoskun.tableview.layoutmanager.CellLayoutManager;

/**
 * used to sync the widths of the headers and the cells.
 */
public class HeaderWidthSyncListener implements View.OnLayoutChangeListener {

    private CellRecyclerView headerView;

    private CellRecyclerView cellView;

    private CellLayoutManager cellLayoutManager;

    /**
     * Views are captured once here; later replacements in the host are not seen.
     */
    public HeaderWidthSyncListener(ITableView tableViewHost) {
        cellView = tableViewHost.getCellRecyclerView();
        headerView = tableViewHost.getColumnHeaderRecyclerView();
        cellLayoutManager = tableViewHost.getCellLayoutManager();
    }

    /**
     * Only width changes matter; height-only layout passes return early.
     */
    @Override public void onLayoutChange(View view, int left, int top, int right, int bottom, int
            oldLeft, int oldTop, int oldRight, int oldBottom) {

        // return if the view is not shown.
        if (!view.isShown()) return;

        // return if there are no changes in the width.
        if ((right - left) == (oldRight - oldLeft)) return;

        int mHeaderWidth = headerView.getWidth();
        int mCellWidth = cellView.getWidth();

        // A wider header remeasures the cell columns. Wider cells switch the header to
        // wrap_content and relayout. Equal widths change nothing.
        if (mHeaderWidth > mCellWidth) {
            cellLayoutManager.remeasureColumns();
        } else if (mCellWidth > mHeaderWidth) {
            // set the header width to wrap_content.
            headerView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerView.requestLayout();
        }

    }
}
