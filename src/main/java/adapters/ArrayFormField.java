package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.FilterSectionView;

import java.util.ArrayList;

/**
 * The row of filter tabs: one text item per tab, showing its title, bold while the tab is
 * "selected" or is the tapped one. Taps go to the given listener with the item's view.
 */
public class ArrayFormField extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<FilterSectionView> items;
    private final android.view.View.OnClickListener listener;
    private int selectedPosition = -1;

    public ArrayFormField(Context context, ArrayList<FilterSectionView> items, android.view.View.OnClickListener listener) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
        this.listener = listener;
    }

    public ArrayList<FilterSectionView> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterSectionView> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(32, 16, 32, 16);
        view.setOnClickListener(listener);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterSectionView tab = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(tab.getTitle());
        boolean selected = position == selectedPosition || "selected".equals(tab.getMode());
        view.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
