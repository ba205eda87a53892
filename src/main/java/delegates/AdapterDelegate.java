package delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row type of a RecyclerView adapter: it says which items it shows, makes their view holders
 * and binds them. T is the adapter's item collection.
 */
public abstract class AdapterDelegate<T> {

    public abstract boolean isForViewType(T items, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder);
}
