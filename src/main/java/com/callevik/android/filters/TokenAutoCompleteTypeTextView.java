/*
 * Chip input over plain strings, shown as token_view chips that stay fully listed when the field
 * loses focus. Chips delete on tap, repeated strings are skipped and unmatched text is ignored. It
 * also stores an ImageButton passed in from outside.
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

import com.callevik.policeERP.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteTypeTextView extends TokenCompleteTextView<String> {

    ImageButton selectionButton;

    public TokenAutoCompleteTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the base class's collapsing of chips into a short summary when focus leaves,
        // so every chip stays visible.
        allowCollapse(false);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    public boolean shouldIgnoreToken(String token) {
        // Plain string equality blocks duplicates.
        return getObjects().contains(token);
    }

    @Override
    protected View getViewForObject(String object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object);
        return view;
    }

    @Override
    protected String defaultObject(String completionText) {
        // Free text that matches no suggestion yields no chip.
        return null;
    }

    public void setSelectionButton(ImageButton selectionButton) {
        this.selectionButton = selectionButton;
    }
}
