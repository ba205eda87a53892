/*
 * Binds the profile fragment's five views by id onto its fields and sets them back to null on
 * unbind, so the fragment no longer holds the released views.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class UserProfileFragment_ViewBinding implements Unbinder {
    private UserProfileFragment target;

    public UserProfileFragment_ViewBinding(UserProfileFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout or the view has another
        // type. The quoted field name is included in that error.
        target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameText'", TextView.class);
        target.userPhoneText = Utils.findRequiredViewAsType(source, R.id.phoneNumberTxt, "field 'userPhoneText'", TextView.class);
        target.imageButton = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'imageButton'", ImageButton.class);
        target.linearLayoutCompanyProfile = Utils.findRequiredViewAsType(source, R.id.linearLayoutCompanyProfile, "field 'linearLayoutCompanyProfile'", LinearLayout.class);
        target.companyCardView = Utils.findRequiredViewAsType(source, R.id.companyCardView, "field 'companyCardView'", CardView.class);
    }

    @Override
    public void unbind() {
        UserProfileFragment target = this.target;
        // target is cleared before the fields are, so a repeated unbind fails right away instead
        // of clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameText = null;
        target.userPhoneText = null;
        target.imageButton = null;
        target.linearLayoutCompanyProfile = null;
        target.companyCardView = null;
    }
}
