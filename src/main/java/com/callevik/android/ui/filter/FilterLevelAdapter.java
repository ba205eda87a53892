package com.callevik.android.ui.filter;

import com.callevik.android.ui.filter.model.BaseFilterModel;

import java.util.ArrayList;

/**
 * Levels of the filter picker: a level reports the children of its selected item so that the next
 * level can show them.
 */
public class FilterLevelAdapter {

    public interface OnChildrenChangedListener {
        void onChildrenChanged(int level, ArrayList<BaseFilterModel> children);
    }
}
