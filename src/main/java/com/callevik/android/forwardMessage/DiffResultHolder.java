package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

/**
 * A search result for the forward lists: the diff to apply to the shown rows, and whether it came
 * from a contact search or a group search that should be applied.
 */
public class DiffResultHolder {

    private final DiffUtil.DiffResult diffResult;
    private boolean contactResult;
    private boolean groupResult;

    public DiffResultHolder(DiffUtil.DiffResult diffResult) {
        this.diffResult = diffResult;
    }

    public DiffUtil.DiffResult getDiffResult() {
        return diffResult;
    }

    public boolean hasContactResult() {
        return contactResult;
    }

    public void setContactResult(boolean contactResult) {
        this.contactResult = contactResult;
    }

    public boolean hasGroupResult() {
        return groupResult;
    }

    public void setGroupResult(boolean groupResult) {
        this.groupResult = groupResult;
    }
}
