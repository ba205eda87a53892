/*
 * Chip input for group members that labels each chip with the member's user name in the token_view
 * layout. Tapping a chip deletes it, a member already present is ignored, and unmatched text is
 * dropped. It keeps an ImageButton reference set by its owner.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteUserTextView extends TokenCompleteTextView<ModelGroupMember> {

    ImageButton selectionButton;

    public TokenAutoCompleteUserTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    public boolean shouldIgnoreToken(ModelGroupMember token) {
        // ModelGroupMember's equals decides repeats.
        return getObjects().contains(token);
    }

    @Override
    protected View getViewForObject(ModelGroupMember object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses token_view rather than the token_multicast_user layout of the multi-user field.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getUserName());
        return view;
    }

    @Override
    protected ModelGroupMember defaultObject(String completionText) {
        // No chip is made from typed text alone.
        return null;
    }

    public void setSelectionButton(ImageButton selectionButton) {
        this.selectionButton = selectionButton;
    }
}
