/*
 * Shows language items as selectable cards, with a single choice tracked by list position. Binding
 * a row preselects the first enabled item seen while nothing is chosen, styles the row as selected
 * or not, and installs a click handler. Every selection is reported to the listener, and a click
 * rebinds all rows so only the chosen card shows as checked. Card width comes from the screen
 * width so that two cards fit per row.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.policeERP.R;

import java.util.List;

import app.util.ViewUtilities;
import validation.ValidationUtils;

public class ChooseLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied; the fragment fills this list before it creates the adapter.
     */
    private final List<LanguageItem> languages;
    private final OnLanguageSelectedListener listener;
    /**
     * Position of the chosen item, with -1 meaning none; nothing sets it back to -1, so automatic
     * preselection happens at most once per adapter.
     */
    private int selectedPosition = -1;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(LanguageItem language);
    }

    public ChooseLanguageAdapter(Context context, List<LanguageItem> languages, OnLanguageSelectedListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    private void selectLanguage(LanguageItem item, int position) {
        selectedPosition = position;
        // The listener is called on every selection, including the automatic one made during
        // binding.
        listener.onLanguageSelected(item);
    }

    // Preselects the first enabled language while nothing is selected yet.
    private void selectFirstEnabled(LanguageItem item, int position) {
        // Runs while binding, so the preselected item is the first enabled one to be bound while
        // selectedPosition is -1, and if no item is enabled nothing is preselected.
        if (selectedPosition == -1 && item.isEnabled()) {
            selectLanguage(item, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
        // Clears old text first, because a recycled holder would otherwise keep the previous row's
        // names when the new item's name is empty.
        languageHolder.clearView();
        languageHolder.bind(languages.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of calling size() whenever isNotEmpty rejects the list.
        return ValidationUtils.isNotEmpty(languages) ? languages.size() : 0;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.language_name_text_view)
        TextView languageNameTextView;
        @BindView(R.id.radio_button)
        RadioButton radioButton;
        @BindView(R.id.language_english_name_text_view)
        TextView languageEnglishNameTextView;
        @BindView(R.id.parent_layout)
        ConstraintLayout parentLayout;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void applyCardLayoutParams() {
            int screenWidth = ViewUtilities.getScreenWidth(context);
            // Half the screen minus two 15dp gaps; for example, a 1080px screen where 15dp
            // converts to 45px gives 540 - 90 = 450px.
            int itemWidth = screenWidth / 2 - ViewUtilities.convertDpToPx(15.0F, context) * 2;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the start and top margins are 15dp, so the gap between cards comes from each
            // card's own start margin.
            layoutParams.setMargins(
                    ViewUtilities.convertDpToPx(15.0F, context),
                    ViewUtilities.convertDpToPx(15.0F, context),
                    0,
                    0
            );
            parentLayout.setLayoutParams(layoutParams);
        }

        private void applyItemStyle(int textColorRes, boolean isSelected, int backgroundDrawableRes) {
            languageNameTextView.setTextColor(ContextCompat.getColor(context, textColorRes));
            languageEnglishNameTextView.setTextColor(ContextCompat.getColor(context, textColorRes));
            radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, textColorRes)));
            radioButton.setChecked(isSelected);
            parentLayout.setBackground(ContextCompat.getDrawable(context, backgroundDrawableRes));
        }

        public void bind(final LanguageItem languageItem, final int position) {
            // Must run before the style choice below, so that a preselected row is drawn as
            // selected on its first bind.
            selectFirstEnabled(languageItem, position);
            applyCardLayoutParams();

            // An empty name leaves the text that clearView blanked, so no stale name is shown.
            if (ValidationUtils.hasText(languageItem.getName())) {
                languageNameTextView.setText(languageItem.getName());
            }

            if (ValidationUtils.hasText(languageItem.getEnglishName())) {
                languageEnglishNameTextView.setVisibility(View.VISIBLE);
                languageEnglishNameTextView.setText(languageItem.getEnglishName());
            } else {
                languageEnglishNameTextView.setVisibility(View.GONE);
            }

            if (selectedPosition == position) {
                applyItemStyle(
                        R.color.colorTertiary,
                        true,
                        R.drawable.pink_circular_border
                );
            } else {
                applyItemStyle(
                        R.color.Ebonclay,
                        false,
                        R.drawable.white_circular_border
                );
            }

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLanguage(languageItem, position);
                    // Rebinds every row so the previously chosen card is restyled as unselected;
                    // the position used is the one captured when this row was bound.
                    notifyDataSetChanged();
                }
            });
        }

        public void clearView() {
            languageNameTextView.setText("");
            languageEnglishNameTextView.setText("");
        }
    }
}
