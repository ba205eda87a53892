package com.callevik.android.ui.alerts;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelAlert;

import validation.ValidationUtils;

import java.util.List;

/**
 * DiffUtil callback that matches alerts by id and treats the status as the item's contents.
 */
public class AlertDiffUtil extends DiffUtil.Callback {

    private final List<ModelAlert> mNewModelAlertList;
    private final List<ModelAlert> mOldModelAlertList;

    public AlertDiffUtil(List<ModelAlert> mOldModelAlertList, List<ModelAlert> mNewModelAlertList) {
        this.mOldModelAlertList = mOldModelAlertList;
        this.mNewModelAlertList = mNewModelAlertList;
    }

    /**
     * @return True if contents of the item at given positions are same
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        //Same contents in an item will be identified by comparing status field of the view model items
        //quick null check
        if (ValidationUtils.isNullOrEmpty(mOldModelAlertList.get(oldItemPosition).getStatus()) || ValidationUtils.isNullOrEmpty
                (mNewModelAlertList.get(newItemPosition).getStatus())) {
            // A null or empty status on either side counts as changed, so the row is always
            // rebound.
            return false;
        }
        return ValidationUtils.areEqual(mOldModelAlertList.get(oldItemPosition).getStatus(), mNewModelAlertList.get(newItemPosition).getStatus());
    }

    /**
     * @return True is the two items are same, if the item id of the view model is same
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        //Same item will be identified by comparing item id field of the view model items
        //quick null check
        if (ValidationUtils.isNull(mOldModelAlertList.get(oldItemPosition).getAlertId()) || ValidationUtils.isNull(mNewModelAlertList.get(newItemPosition).getAlertId())
                ) {
            // Null ids never match, so such a row is handled as a removal plus an insertion
            // instead of a move.
            return false;
        }
        return ValidationUtils.areEqualIds(mOldModelAlertList.get(oldItemPosition).getAlertId(), mNewModelAlertList.get(newItemPosition).getAlertId());
    }

    /**
     * Optional implementation can be added here which will return the actual changes in an item
     * @return return actual change payload for an item
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The base callback returns null, which means a full rebind of changed rows.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    /**
     * @return size of the new list, return 0 for a null checks
     */
    @Override
    public int getNewListSize() {
        // DiffUtil indexes the lists only below these sizes, so a list reported as 0 is never
        // read.
        return ValidationUtils.hasItems(mNewModelAlertList) ? mNewModelAlertList.size() : 0;
    }

    /**
     * @return size of the old list, return 0 for a null checks
     */
    @Override
    public int getOldListSize() {
        return ValidationUtils.hasItems(mOldModelAlertList)  ? mOldModelAlertList.size() : 0;
    }
}
