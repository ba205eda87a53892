package com.callevik.android.ui.tag;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelGroupMember;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/**
 * A horizontally scrolling row of chips, one per picked member, showing the member's name.
 */
public class TagChipView extends HorizontalScrollView {

    private final LinearLayout chipRow;

    public TagChipView(Context context) {
        super(context);
        chipRow = new LinearLayout(context);
        chipRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(chipRow);
    }

    public void setScrollView(ArrayList members) {
        chipRow.removeAllViews();
        for (Object member : members) {
            Chip chip = new Chip(getContext());
            chip.setText(member instanceof ModelGroupMember ? ((ModelGroupMember) member).getGroupMemberName() : String.valueOf(member));
            chipRow.addView(chip);
        }
    }
}
