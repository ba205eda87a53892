/*
 * Fills the holder's four view fields and its colour array from the row view, and clears the view
 * references again on unbind. The constructor must run before the holder is used; unbind works
 * once and throws if the bindings were already cleared.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class ActionBottomSheetViewHolder_ViewBinding implements Unbinder {
    private ActionBottomSheetViewHolder target;

    public ActionBottomSheetViewHolder_ViewBinding(ActionBottomSheetViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the row or the view is
        // not of the expected class.
        target.formName = Utils.findRequiredViewAsType(source, R.id.formName, "field 'formName'", TextView.class);
        target.formNameLinearLayout = Utils.findRequiredViewAsType(source, R.id.formNameLinearLayout, "field 'formNameLinearLayout'", RelativeLayout.class);
        target.formImageBackGround = Utils.findRequiredViewAsType(source, R.id.formImageBackground, "field 'formImageBackGround'", LinearLayout.class);
        target.formImage = Utils.findRequiredViewAsType(source, R.id.formImage, "field 'formImage'", ImageView.class);
        Context context = source.getContext();
        // The colours are read through the row view's context, so they follow that context's
        // resources.
        target.bubbleCodes = context.getResources().getStringArray(R.array.name_colors_array);
    }

    @Override
    public void unbind() {
        ActionBottomSheetViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind fail; bubbleCodes is left in place because
        // it holds no views.
        this.target = null;

        target.formName = null;
        target.formNameLinearLayout = null;
        target.formImageBackGround = null;
        target.formImage = null;
    }
}
