/*
 * Represents a label node that expands to show a list of sub models instead of ordinary children:
 * getChildren always yields a fresh empty list and setChildren always throws, so the base class's
 * child walk finds nothing here and the sub-model walk takes over. Setting the sub models wires
 * each one to this node's answer map, parent link and key, and marks it as shown inside an
 * expandable list.
 */
package com.callevik.android.ui.filter.model.filtermodel.label;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

import java.util.ArrayList;

import validation.ValidationUtils;

public class ExpandableLabelFilterModel extends BaseLabelFilterModel {
    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.LABEL_EXPANDABLE;

    private ArrayList<BaseFilterModel> mSubBaseLabelFilterModel = new ArrayList<>();
    private boolean isExpanded = false;

    public ExpandableLabelFilterModel(String title, String key) {
        super(title, key);
    }

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }

    @Override
    public ArrayList<BaseFilterModel> getChildren() {
        // A new list on each call, so adding to it changes nothing.
        return new ArrayList<>();
    }

    @Override
    public synchronized void setChildren(ArrayList<BaseFilterModel> children) {
        throw new RuntimeException("ExpandableLabelFilterModel cannot add children!");
    }

    public ArrayList<BaseFilterModel> getSubBaseLabelFilterModel() {
        return mSubBaseLabelFilterModel;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setSubBaseLabelFilterModel(ArrayList<BaseFilterModel> subBaseLabelFilterModel) {

        if (ValidationUtils.isValidList(subBaseLabelFilterModel)) {
            for (BaseFilterModel child : subBaseLabelFilterModel) {
                child.setAnswerHashMap(this.getAnswerHashMap());
                child.setParent(this);
                if (child.getAssociatedObject() == null) {
                    child.setAssociatedObject(this.getAssociatedObject());
                }

                // for child from ExpandableLabelFilterModel, the first node should follow the parent's key
                child.setKey(this.getKey() + "." + child.getKey());
                child.setSubViewOfExpandableList(true);
                // Runs after the key was prefixed and keeps only its last dotted segment: under
                // parent key "p", child "a.b" becomes "p.a.b" and then "p.b", while a plain "min"
                // stays "p.min".
                setParentPropertyToSubBaseLabelFilterModel(this, child);
            }
        }

        // Stored only after wiring; the caller's list itself is kept, not a copy.
        mSubBaseLabelFilterModel = subBaseLabelFilterModel;
    }

}
