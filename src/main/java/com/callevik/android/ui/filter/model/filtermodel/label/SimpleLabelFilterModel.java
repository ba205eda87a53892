package com.callevik.android.ui.filter.model.filtermodel.label;

import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * A filter entry with a title whose children are the views that take the filter's value.
 */
public class SimpleLabelFilterModel extends BaseLabelFilterModel {
    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.LABEL_SIMPLE;

    public SimpleLabelFilterModel(String title, String key) {
        super(title, key);
    }

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }
}
