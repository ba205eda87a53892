/*
 * Shows color swatches in a RecyclerView and reports the chosen color to a ColorSelectedListener.
 * The selected position is kept in the static MediaUrlBuilder.requestCode rather than in this
 * adapter, so any other code reading that field sees it too. A click stores the position, reports
 * the color and redraws every row. Binding the selected row then reports its color again.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.navigation.MediaUrlBuilder;
import validation.ValidationUtils;

import com.callevik.android.widgets.ItemClickListener;
import com.callevik.policeERP.R;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder>{

    private List<Integer> colors;

    private Context context;

    private ColorSelectedListener listener;

    private int selectedPosition = -1;

    public ColorPickerAdapter(Context context, List<Integer> colors, ColorSelectedListener listener){
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder( ColorViewHolder holder, int position) {

        // Binding the selected row also calls the listener. After a click, the listener therefore
        // hears the same color twice: once from the click and once from the redraw.
        if(MediaUrlBuilder.requestCode == position){
            holder.selectedIndicator.setVisibility(View.VISIBLE);
            listener.onColorSelected(colors.get(position));
        }else {
            holder.selectedIndicator.setVisibility(View.GONE);
        }

        holder.colorSection.setBackgroundColor(colors.get(position));
        // A new listener is set on every bind. The position it receives comes from
        // getAdapterPosition at click time, not from this bind.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MediaUrlBuilder.requestCode = position;
                listener.onColorSelected(colors.get(position));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.color_item,parent,false);

        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero rows whenever hasItems reports false, so colors.size is only read from a list that
        // has items.
        return ValidationUtils.hasItems(colors) ? colors.size() : 0;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView colorSection,selectedIndicator;
        private ItemClickListener clickListener;
        private ColorViewHolder(View itemView) {
            super(itemView);

            colorSection = itemView.findViewById(R.id.color_section);
            selectedIndicator = itemView.findViewById(R.id.selected_color);

            itemView.setOnClickListener(this);

        }

        private void setClickListener(ItemClickListener clickListener){
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition returns -1 while the holder has no adapter position; such a
            // click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            clickListener.onItemClick(view,position);

        }
    }

    public interface ColorSelectedListener{

        void onColorSelected(int color);
    }
}
