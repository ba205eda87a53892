/*
 * Tells DiffUtil how two snapshots of SelectedMember lists relate. Items match by entity id,
 * contents match by entity type, and a null list counts as empty. The resulting diff is applied to
 * an adapter, for example through ForwardMemberAdapter.attachTo.
 */
package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

import validation.ValidationUtils;

import java.util.List;

public class SelectedMemberDiffCallback extends DiffUtil.Callback {

    private final List<SelectedMember> oldList;
    private final List<SelectedMember> newList;
    public SelectedMemberDiffCallback(List<SelectedMember> oldList, List<SelectedMember> newList){
        this.oldList = oldList;
        this.newList = newList;
    }
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents count as unchanged only when both entity types are non-blank and equal; for
        // example, "MODEL_GROUP" against "MODEL_GROUP" is unchanged, while a blank type on either
        // side counts as changed.
        if(!ValidationUtils.isBlank(oldList.get(oldItemPosition).getEntityType()) && !ValidationUtils.isBlank(newList.get(newItemPosition).getEntityType())){
            return ValidationUtils.equal(oldList.get(oldItemPosition).getEntityType(), newList.get(newItemPosition).getEntityType());
        }
        return false;

    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // When either id is null the items are treated as different, so DiffUtil removes and
        // reinserts that row instead of updating it in place.
        if(!ValidationUtils.isNull(oldList.get(oldItemPosition).getEntityId()) && !ValidationUtils.isNull(newList.get(newItemPosition).getEntityId())){
            return ValidationUtils.equal(oldList.get(oldItemPosition).getEntityId(), newList.get(newItemPosition).getEntityId());
        }
        return false;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Returns the default (null) payload, so changed rows are rebound in full.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public int getNewListSize() {
        // A null or empty new list gives size 0, so get is never called on it.
        if(ValidationUtils.isNotEmpty(newList)){
            return newList.size();
        }
        return 0;
    }

    @Override
    public int getOldListSize() {
        // A null or empty old list gives size 0 in the same way.
        if(ValidationUtils.isNotEmpty(oldList)){
            return oldList.size();
        }
        return 0;
    }
}
