/*
 * Chip input over plain strings that opens its suggestion list as soon as it gains focus. The
 * singleSelect flag only changes how chips are built: in single mode the chip's background is
 * removed, otherwise the click style becomes Delete. Because that switch happens inside
 * getViewForObject, it takes effect only once a chip has been built with singleSelect false.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.policeERP.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiSelect extends TokenCompleteTextView<String> {

    boolean singleSelect;
    /**
     * Holds the label of the most recently built chip; each new chip overwrites it.
     */
    TextView nameTextView;

    public TokenAutoCompleteMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean shouldIgnoreToken(String token) {
        // String equality, so the same text cannot be added twice.
        return getObjects().contains(token);
    }

    @Override
    protected View getViewForObject(String object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        nameTextView = (TextView) view.findViewById(R.id.name);
        nameTextView.setText(object);
        nameTextView.setHintTextColor(getContext().getResources().getColor(R.color.colorAccent));
        // singleSelect is read as each chip is built, so set it before chips are added for them to
        // match the mode.
        if (isSingleSelect()) {
            View background = view.findViewById(R.id.tokenViewBackground);
            background.setBackground(null);
        } else {
            setTokenClickStyle(TokenClickStyle.Delete);
        }
        return view;
    }

    @Override
    protected String defaultObject(String completionText) {
        return null;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        if (hasFocus)
            showDropDown();
        // Passes true whatever hasFocus was, so the base class handles focus loss as if focus had
        // been gained.
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }
}
