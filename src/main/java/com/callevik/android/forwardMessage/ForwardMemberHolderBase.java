/*
 * Base for member rows; it shares the rule that a row shows its selection mark only when the
 * member's selected flag passes ValidationUtils.isSet.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import validation.ValidationUtils;

public abstract class ForwardMemberHolderBase extends RecyclerView.ViewHolder {

    public ForwardMemberHolderBase(View itemView) {
        super(itemView);
    }


    /**
     * The indicator is either shown or fully collapsed (GONE), so it takes no space on rows that
     * are not selected.
     */
    protected void applySelection(ImageView selectedIndicator, SelectedMember member, ForwardMemberListener listener) {
        if(ValidationUtils.isSet(member.isSelected())){
            selectedIndicator.setVisibility(View.VISIBLE);
        }else{
            selectedIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Adapters call clearView before bind, so any state a subclass shows must be reset here or set
     * again in bind.
     */
    abstract void clearView();
    abstract void bind(SelectedMember member);
}
