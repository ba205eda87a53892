/*
 * Chip input for MultiValue items that listens to its own clicks and token changes. A tap on the
 * field opens the suggestion list, each chip shows a primary line and an optional secondary line,
 * and tapping a chip deletes it. With singleSelect on, adding a chip removes the oldest one, so at
 * most one stays.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.models.MultiValue;
import com.callevik.policeERP.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteMultiValue extends TokenCompleteTextView<MultiValue> implements TokenCompleteTextView.TokenListener, View.OnClickListener {

    boolean singleSelect;

    public TokenAutoCompleteMultiValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenClickStyle(TokenClickStyle.Delete);
        // Because the view registers itself here, a later setOnClickListener from outside replaces
        // it and a tap no longer opens the list.
        setOnClickListener(this);
        setTokenListener(this);
    }

    @Override
    public boolean shouldIgnoreToken(MultiValue token) {
        return getObjects().contains(token);
    }

    @Override
    protected View getViewForObject(MultiValue object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view_multivalue, (ViewGroup) getParent(), false);
        TextView primaryTextView = (TextView) view.findViewById(R.id.primaryTextView);
        TextView secondaryTextView = (TextView) view.findViewById(R.id.secondaryTextView);
        primaryTextView.setText(object.getPrimary());
        if (object.getSecondary() != null) {
            // Secondary text gets a "~  " prefix; when it is null the view is hidden so the chip
            // shows only the primary line.
            secondaryTextView.setText("~  " + object.getSecondary());
        } else {
            secondaryTextView.setVisibility(GONE);
        }
        return view;
    }

    @Override
    protected MultiValue defaultObject(String completionText) {
        return null;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    @Override
    public void onClick(View v) {
        showDropDown();
    }

    @Override
    public void onTokenAdded(Object token) {
        // in single select mode the newly added token replaces the previous one
        if (isSingleSelect()) {
            // Example: with chip A present, picking B gives [A, B]; size 2 is over 1, so A at
            // index 0 is removed and B stays.
            if (getObjects().size() > 1) {
                removeObjectAsync(getObjects().get(0));
                // Posted so the list closes after the current add has finished rather than during
                // it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDropDown();
                    }
                });
            }
        }
        Log.d("onTokenAdded", "onTokenAdded");
    }

    /**
     * Required by TokenListener; removal and ignored tokens trigger nothing.
     */
    @Override
    public void onTokenRemoved(Object token) {
    }

    @Override
    public void onTokenIgnored(Object token) {
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }
}
