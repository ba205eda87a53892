package com.callevik.android.ui.filter.model.filtermodel.view;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * The view under a filter label that takes a date range; the value goes into the shared answer map under
 * the label's key.
 */
public class DateTimeFilterModel extends BaseFilterModel {
    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_DATE_TIME;

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }
}
