/*
 * Chip input for ModelForm items. Each chosen form shows as a token_view chip with its localised
 * name, tapping a chip deletes it, a form already present is ignored, and unmatched text is
 * dropped. It also holds an ImageButton handed in by its owner.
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

import com.callevik.android.models.ModelForm;
import com.callevik.policeERP.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteFormTextView extends TokenCompleteTextView<ModelForm> {
    /**
     * Null until setSelectionButton is called.
     */
    ImageButton selectionButton;

    public TokenAutoCompleteFormTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    public boolean shouldIgnoreToken(ModelForm token) {
        // Uses ModelForm's equals, so two distinct but equal objects count as the same chip.
        return getObjects().contains(token);
    }

    @Override
    protected View getViewForObject(ModelForm object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getLocalisedName());
        return view;
    }

    @Override
    protected ModelForm defaultObject(String completionText) {
        // Returning null means typed text that matches no suggestion creates no chip.
        return null;
    }

    public void setSelectionButton(ImageButton selectionButton) {
        this.selectionButton = selectionButton;
    }
}
