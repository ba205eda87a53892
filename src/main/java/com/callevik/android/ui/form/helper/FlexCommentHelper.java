/*
 * Holds the views for a comment filter screen and one routine that closes every filter section
 * except the selected one. Each other section that was only marked "to be selected" goes back to
 * the mode it had before it opened. A section restored to "selected" gets its arrow up, and any
 * other gets it down. The adapter then receives the updated list.
 */
package com.callevik.android.ui.form.helper;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.callevik.android.ui.filter.FilterSectionView;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import adapters.ArrayFormField;

public class FlexCommentHelper extends LinearLayout {

    /**
     * Bound through FlexCommentHelper_ViewBinding; null until a binding runs and again after
     * unbind.
     */
    @BindView(R.id.photos)
    TextView photos;
    @BindView(R.id.links)
    TextView links;
    @BindView(R.id.videos)
    TextView videos;
    @BindView(R.id.documents)
    TextView documents;
    @BindView(R.id.audios)
    TextView audios;
    @BindView(R.id.gifs)
    TextView gifs;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.yesterday)
    TextView yesterday;
    @BindView(R.id.last_7_days)
    TextView last7days;
    @BindView(R.id.last_15_days)
    TextView last15days;
    @BindView(R.id.last_30_days)
    TextView last30days;
    @BindView(R.id.custum_date)
    TextView customDate;
    @BindView(R.id.from_date)
    LinearLayout fromDate;
    @BindView(R.id.to_date)
    LinearLayout toDate;
    @BindView(R.id.contains_radio_btn)
    RadioButton containsRadioBtn;
    @BindView(R.id.equals_radio_btn)
    RadioButton equalsRadioBtn;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.contains_relative_layout)
    RelativeLayout containsRelativeLayout;
    @BindView(R.id.date_relative_layout)
    RelativeLayout dateRelativeLayout;
    @BindView(R.id.chat_type_relative_layout)
    RelativeLayout chatTypeRelativeLayout;
    @BindView(R.id.result_relative_layout)
    RelativeLayout resultRelativeLayout;
    @BindView(R.id.clear_filters_layout)
    RelativeLayout clearFiltersLayout;
    @BindView(R.id.sender_relative_layout)
    RelativeLayout senderRelativelayout;
    @BindView(R.id.recycler_view_multi_select)
    RecyclerView multiSelectRecyclerView;
    @BindView(R.id.text_view_arrow_view)
    TextView textViewSelect;
    @BindView(R.id.clearAllTextView)
    TextView clearAllTextView;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.done)
    TextView done;
    /**
     * Supplies the FilterSectionView list that setOpenFalseForOtherExceptThisPosition walks and
     * writes back.
     */
    ArrayFormField adapter;

    protected FlexCommentHelper(Context context) {
        super(context);
    }

    /**
     * Example: with three sections and selectedPosition 1, section 0 in "to be selected" whose
     * earlier status was "selected" becomes "selected", gets its arrow up and is closed. Section 2
     * keeps its mode and is only closed, and section 1 is left untouched. A selectedPosition of -1
     * or past the end resets every section.
     */
    private void setOpenFalseForOtherExceptThisPosition(int selectedPosition) {
        ArrayList<FilterSectionView> modelList = adapter.getItems();
        for (int index = 0; index < modelList.size(); index++) {
            if (selectedPosition != index) {
                FilterSectionView modelObject = modelList.get(index);
                // getMode() has to return non-null, since equals is called on it.
                if(modelObject.getMode().equals("to be selected")) {
                    if(modelObject.getBeforeOpenedStatus().equals("selected"))
                    {
                        modelObject.setMode("selected");
                        modelObject.setArrowUp(true);
                    }else
                    {
                        modelObject.setMode("not selected");
                        modelObject.setArrowUp(false);
                    }
                }
                // Every section other than the selected one is closed, whatever its mode.
                modelObject.setOpen(false);
            }
        }
        // The same list, changed in place, is handed back so the adapter can redraw.
        adapter.setItems(modelList);
    }
}
