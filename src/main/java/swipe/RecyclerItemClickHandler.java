package swipe;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe to reply: a row swiped to the right is handed to the listener and then put back in
 * place (the row stays in the list). Attach it with an ItemTouchHelper.
 */
public class RecyclerItemClickHandler extends ItemTouchHelper.Callback {

    private final ItemSelectListener listener;

    public RecyclerItemClickHandler(Context context, ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        RecyclerView.Adapter<?> adapter = viewHolder.getBindingAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            // The swiped row slid out: bind it again so it shows in place.
            adapter.notifyItemChanged(position);
            listener.onItemSwiped(position);
        }
    }
}
