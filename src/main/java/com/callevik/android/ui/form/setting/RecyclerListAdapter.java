/*
 * Adapter for a reorderable list of forms identified by UUID. At bind time each row looks up its
 * ModelForm through the AppComponent's form DAO and shows its localised name. The first two rows
 * get a green icon tint and the rest a black text tint. ItemTouchListener drag callbacks move ids
 * in the list and notify the adapter. The view holder vibrates and greys its row when picked up,
 * then clears the colour and rebinds all rows on release.
 */
package com.callevik.android.ui.form.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelForm;
import com.callevik.policeERP.R;

import touch.ItemTouchListener;
import touch.ItemTouchViewHolder;
import di.AppComponent;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchListener {

    /**
     * Assigned in both constructor branches. When the given list passes isNotEmpty it is kept as
     * is, so moves also reorder the caller's list.
     */
    private final ArrayList<UUID> formIds;
    Context context;
    AppComponent formProvider;

    public RecyclerListAdapter(AppComponent formProvider, ArrayList<UUID> formIds, Context context) {
        this.context = context;
        this.formProvider = formProvider;
        if (ValidationUtils.isNotEmpty(formIds)) {
            this.formIds = formIds;
        } else {
            this.formIds = new ArrayList<>();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerListAdapter.ItemViewHolder holder, final int position) {

        // Tint depends only on position, so after a move the top two slots are green whichever
        // forms they hold. For example, dragging row 3 to row 0 turns it green on the next rebind.
        if (position < 2) {
            ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor(R.color.green));
            ImageViewCompat.setImageTintList(holder.labelIconImageView, colorStateList);
        } else {
            ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor(R.color.black_text));
            ImageViewCompat.setImageTintList(holder.labelIconImageView, colorStateList);
        }

        // One DAO lookup per bind. If no form is found, the recycled view keeps its previous text.
        ModelForm formItem = formProvider.getFormDao().findById(formIds.get(position));
        if (formItem != null) {
            holder.textView.setText(formItem.getLocalisedName());
        }

    }


    @Override
    public RecyclerListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_list_linear, parent, false);
        return new com.callevik.android.ui.form.setting.RecyclerListAdapter.ItemViewHolder(itemView);
    }


    @Override
    public void onItemDismiss(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removing and then inserting at the target index shifts the items in between. For
        // example, ids [a,b,c] moved from 0 to 2 become [b,c,a].
        UUID prev = formIds.remove(fromPosition);
        formIds.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when isNotEmpty fails.
        return ValidationUtils.isNotEmpty(formIds) ? formIds.size() : 0;
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        @BindView(R.id.label_icon_image_view)
        ImageView labelIconImageView;

        @BindView(R.id.textview)
        TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
            RecyclerListAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemSelected() {
            Vibrator v = (Vibrator) itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // API 26 and up use a one-shot effect at default amplitude, and older versions use the
            // millisecond overload. Both vibrate for 150 ms before the row turns light grey.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Vibrate for 150 milliseconds
                v.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(150);
            }
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }


}
