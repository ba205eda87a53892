/*
 * Chip input for group members that splits typed text on a delimiter character from
 * MediaUrlBuilder and labels each chip with the member's user name in the token_multicast_user
 * layout. Tapping a chip deletes it, members already chosen are ignored, and unmatched text is
 * dropped. It also adjusts the keyboard options so the soft keyboard offers no Enter action and no
 * full-screen editor.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;
import com.tokenautocomplete.CharacterTokenizer;
import com.tokenautocomplete.TokenCompleteTextView;

import app.navigation.MediaUrlBuilder;

public class TokenAutoCompleteMultiUserTextView extends TokenCompleteTextView<ModelGroupMember> {

    ImageButton selectionButton;

    public TokenAutoCompleteMultiUserTextView(Context context, AttributeSet attrs) {
        // Only element 0 of DELIMITER_CHARS is used, both as the split character and as the text
        // appended after each completed chip, so the array needs at least one entry.
        super(context, attrs);
        // Characters from MediaUrlBuilder.DELIMITER_CHARS end the current text and turn it into a
        // chip.
        setTokenizer(new CharacterTokenizer(java.util.Collections.singletonList(MediaUrlBuilder.DELIMITER_CHARS[0]), String.valueOf(MediaUrlBuilder.DELIMITER_CHARS[0])));
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    public boolean shouldIgnoreToken(ModelGroupMember token) {
        return getObjects().contains(token);
    }

    @Override
    protected View getViewForObject(ModelGroupMember object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_multicast_user, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getUserName());
        return view;
    }

    @Override
    protected ModelGroupMember defaultObject(String completionText) {
        return null;
    }

    public void setSelectionButton(ImageButton selectionButton) {
        this.selectionButton = selectionButton;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The base class fills outAttrs first; the flags are added afterwards so they are not
        // overwritten.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The doubled assignment equals a plain |=; bits already set are kept.
        outAttrs.imeOptions = outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        // Stops the keyboard from opening a full-screen editor, which it otherwise tends to do in
        // landscape.
        outAttrs.imeOptions = outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return connection;
    }
}
