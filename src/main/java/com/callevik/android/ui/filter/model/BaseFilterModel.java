/*
 * Holds one node of a filter tree whose nodes share a single answer map, each node reading and
 * writing its own entry under a dotted key built from its ancestors' keys. setChildren and the
 * sub-model methods walk a subtree top-down, giving each node its parent link, the parent's
 * associated object, the parent's answer map reference and a composed key. Expandable label nodes
 * keep their entries in a separate sub-model list, so the two walks hand off to each other.
 * getAnswer, setAnswer and isAnswerAdded then work on the shared map through the node's key.
 */
package com.callevik.android.ui.filter.model;

import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import validation.ValidationUtils;

public abstract class BaseFilterModel implements Serializable {

    private Object associatedObject;
    private String mKey;

    /**
     * Shared by reference with the nodes wired under the same parent, so their answers land in one
     * map; stays null until assigned or taken from the parent by isAnswerAdded.
     */
    private HashMap<String, Object> mAnswer = null;
    private BaseFilterModel mParent = null;
    private ArrayList<BaseFilterModel> mChildren = new ArrayList<>();
    private boolean mSelected = false;
    private boolean mSubViewOfExpandableList = false;

    public abstract FilterModelType getFilterModelType();

    public Object getAnswer() {
        // Returns just this node's entry when the key and map pass validation and the map has any
        // entry at all; otherwise the whole map, possibly null, is returned.
        if (ValidationUtils.isValidString(mKey) && ValidationUtils.isValidMap(mAnswer) && isAnswerAdded()) {
            return mAnswer.get(mKey);
        }
        return mAnswer;
    }

    public void setAnswer(Object answer) {
        if (ValidationUtils.isValidString(mKey)) {
            // Writes into the shared map under this node's key, so other nodes sharing the map see
            // it; a null answer removes the entry instead of storing null, and nothing happens
            // when the key fails validation.
            if (answer != null) {
                mAnswer.put(mKey, answer);
            }
            else {
                mAnswer.remove(mKey);
            }
        }
    }

    public HashMap<String, Object> getAnswerHashMap() {
        return mAnswer;
    }

    public void setAnswerHashMap(HashMap<String, Object> answerHashMap) {
        mAnswer = answerHashMap;
    }

    public boolean isAnswerAdded() {
        if (mAnswer == null) {
            // Lazily adopts the parent's map, so a node wired before its parent's map was set
            // still ends up sharing it.
            setAnswerHashMap(getParent().getAnswerHashMap());
        }
        // True when the map holds any entry at all, not necessarily one under this node's key.
        return mAnswer.size() > 0 ? true : false;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    public ArrayList<BaseFilterModel> getChildren() {
        return mChildren;
    }

    public synchronized void setChildren(ArrayList<BaseFilterModel> children) {

        if (ValidationUtils.isValidList(children)) {
            // Each child is wired before the list is stored and receives the answer map and key
            // this node holds right now; changing them on this node later does not reach children
            // already wired.
            for (BaseFilterModel child : children) {
                setParentPropertyToChild(this, child);
                // Expandable children return an empty getChildren, so their sub models are reached
                // only through this extra pass.
                if (child instanceof ExpandableLabelFilterModel) {
                    updateSubBaseLabelFilerModels((ExpandableLabelFilterModel) child);
                }
            }
        }

        mChildren = children;
    }

    public BaseFilterModel getParent() {
        return mParent;
    }

    public void setParent(BaseFilterModel parent) {
        mParent = parent;
    }

    private void setParentPropertyToChild(BaseFilterModel parent, BaseFilterModel child) {
        child.setParent(parent);

        // Overwrites any associated object the child already had, unlike the sub-model path, which
        // keeps a non-null one.
        child.setAssociatedObject(parent.getAssociatedObject());

        child.setAnswerHashMap(parent.getAnswerHashMap());

        // for child, it has to have it's own key, not just parent's key
        if (ValidationUtils.isValidString(child.getKey())) {
            // Parent key "price" and child key "min" give "price.min"; a grandchild "low" then
            // becomes "price.min.low", because the recursion below runs after the child's key is
            // set.
            child.setKey(parent.getKey() + "." + child.getKey());
        }
        else {
            child.setKey(parent.getKey());
        }

        if (ValidationUtils.isValidList(child.getChildren())) {
            for (BaseFilterModel baseModel : child.getChildren()) {
                setParentPropertyToChild(child, baseModel);
                if (baseModel instanceof ExpandableLabelFilterModel) {
                    updateSubBaseLabelFilerModels((ExpandableLabelFilterModel) baseModel);
                }
            }
        }
    }

    /**
     * Re-applies this model's parent properties to the sub models of the given
     * ExpandableLabelFilterModel.
     */
    private void updateSubBaseLabelFilerModels(ExpandableLabelFilterModel filerModel) {
        if (ValidationUtils.isValidList(filerModel.getSubBaseLabelFilterModel())) {

            for (BaseFilterModel subModel : filerModel.getSubBaseLabelFilterModel()) {
                setParentPropertyToSubBaseLabelFilterModel(filerModel, subModel);
            }
        }
    }

    /**
     * Wires a sub model under an expandable label or under another sub model, recursing depth
     * first; public so ExpandableLabelFilterModel can reuse it when its sub models are set.
     */
    public void setParentPropertyToSubBaseLabelFilterModel(BaseFilterModel parent, BaseFilterModel child) {

        child.setParent(parent);

        if (child.getAssociatedObject() == null) {
            child.setAssociatedObject(parent.getAssociatedObject());
        }

        child.setAnswerHashMap(parent.getAnswerHashMap());


        // for child, it has to have it's own key, not just parent's key
        if (ValidationUtils.isValidString(child.getKey())) {
            if (child.getKey().contains(".")) {
                int lastDot = child.getKey().lastIndexOf(".");
                // Only the last segment of a dotted key is kept and re-rooted: child "a.b.min"
                // under parent "filter" becomes "filter.min", and running the walk again gives
                // "filter.min" once more instead of stacking prefixes.
                child.setKey(parent.getKey() + child.getKey().substring(lastDot));
            }
            else {
                // A key without a dot is dropped and the child shares the parent's key, so it
                // reads and writes the parent's answer entry.
                child.setKey(parent.getKey());
            }
        }
        else {
            child.setKey(parent.getKey());
        }

        // this is pretty much dealing with children models of the SubBaseLabelFilterModel
        if (!(child instanceof ExpandableLabelFilterModel)) {
            if (ValidationUtils.isValidList(child.getChildren())) {
                for (BaseFilterModel baseModel : child.getChildren()) {
                    setParentPropertyToSubBaseLabelFilterModel(child, baseModel);
                }
            }
        }
        else {
            // An expandable child's entries are walked through its sub-model list instead, since
            // its getChildren is always empty.
            updateSubBaseLabelFilerModels((ExpandableLabelFilterModel) child);
        }
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSubViewOfExpandableList() {
        return mSubViewOfExpandableList;
    }

    public void setSubViewOfExpandableList(boolean subViewOfExpandableList) {
        mSubViewOfExpandableList = subViewOfExpandableList;
    }
}
