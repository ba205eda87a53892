package com.callevik.android.ui.tag;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.callevik.android.ui.main.assignee.AssigneeList;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/**
 * A horizontally scrolling row of chips, one per chosen assignee, showing the assignee's name.
 */
public class AssigneeTagView extends HorizontalScrollView {

    private final LinearLayout chipRow;

    public AssigneeTagView(Context context) {
        super(context);
        chipRow = new LinearLayout(context);
        chipRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(chipRow);
    }

    public void setAssigneeScrollView(ArrayList<AssigneeList> assignees) {
        chipRow.removeAllViews();
        for (AssigneeList assignee : assignees) {
            Chip chip = new Chip(getContext());
            chip.setText(assignee.getName());
            chipRow.addView(chip);
        }
    }
}
