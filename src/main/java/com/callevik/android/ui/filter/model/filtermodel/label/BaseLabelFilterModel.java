/*
 * Adds a title and subtitle, both starting empty, to a filter tree node and sets the node's key at
 * construction; the concrete filter type is left to subclasses.
 */
package com.callevik.android.ui.filter.model.filtermodel.label;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

public abstract class BaseLabelFilterModel extends BaseFilterModel {
    private int index;
    private String mTitle = "";
    private String mSubTitle = "";

    @Override
    public abstract FilterModelType getFilterModelType();

    public BaseLabelFilterModel(String title, String key) {
        mTitle = title;
        // The key is stored as given; ancestor keys are prefixed only later, when the node is
        // wired under a parent.
        setKey(key);
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
