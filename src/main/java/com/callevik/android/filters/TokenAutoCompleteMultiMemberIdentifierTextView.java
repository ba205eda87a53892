/*
 * Chip input for GroupMembersIdentifierPojo items, drawn with the token_multicast_user layout and
 * labeled by getName. Tapping a chip deletes it, an item already chosen is ignored, and text with
 * no matching suggestion is dropped. It also stores an ImageButton given by its owner.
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

import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.policeERP.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiMemberIdentifierTextView extends TokenCompleteTextView<GroupMembersIdentifierPojo> {

    ImageButton selectionButton;

    public TokenAutoCompleteMultiMemberIdentifierTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    public boolean shouldIgnoreToken(GroupMembersIdentifierPojo token) {
        // Equality of the pojo decides what counts as a repeat.
        return getObjects().contains(token);
    }

    @Override
    protected View getViewForObject(GroupMembersIdentifierPojo object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // token_multicast_user must contain a TextView with id name, or the next line throws
        // NullPointerException.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_multicast_user, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getName());
        return view;
    }

    @Override
    protected GroupMembersIdentifierPojo defaultObject(String completionText) {
        // No chip is built from free text.
        return null;
    }

    public void setSelectionButton(ImageButton selectionButton) {
        this.selectionButton = selectionButton;
    }
}
