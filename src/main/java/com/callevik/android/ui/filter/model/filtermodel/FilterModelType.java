package com.callevik.android.ui.filter.model.filtermodel;

/** The kind of a filter model, which decides the row a filter list shows for it. */
public enum FilterModelType {
    LABEL_EXPANDABLE,
    LABEL_SIMPLE,
    VIEW_SELECT,
    VIEW_MULTI_SELECT,
    VIEW_MIN_MAX,
    VIEW_DATE_TIME,
    VIEW_EDIT_TEXT
}
