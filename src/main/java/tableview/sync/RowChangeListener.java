/*
 * Callback contract for RecyclerView row events. Each method receives the affected ViewHolder and
 * a position; range changes add an item count, and moves add a destination index.
 */
package tableview.sync;

import androidx.recyclerview.widget.RecyclerView;

    public interface RowChangeListener {

        void onRowAttached(RecyclerView.ViewHolder holder, int pos);

        void onRowDetached(RecyclerView.ViewHolder holder, int pos);

        void onRowRangeChanged(RecyclerView.ViewHolder holder, int pos, int itemCount);

        void onRowChanged(RecyclerView.ViewHolder holder, int pos);

        void onRowRemoved(RecyclerView.ViewHolder holder, int pos);

        void onRowMoved(RecyclerView.ViewHolder holder, int position, int destinationIndex);
    }
