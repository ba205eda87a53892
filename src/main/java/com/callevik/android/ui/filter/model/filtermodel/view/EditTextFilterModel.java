package com.callevik.android.ui.filter.model.filtermodel.view;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * The view under a filter label that takes typed text; the value goes into the shared answer map under
 * the label's key.
 */
public class EditTextFilterModel extends BaseFilterModel {
    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_EDIT_TEXT;

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }
}
