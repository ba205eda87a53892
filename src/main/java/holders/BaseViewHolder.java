package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that is cleared and then bound to the item at a position.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(T item, int position);

    public abstract void clearView();
}
