/*
 * Chip input for ColumnData. Each chosen item shows as a token_view chip labeled with its
 * localised title, and tapping a chip deletes it. An item already present is ignored, and free
 * text never becomes a chip because defaultObject returns null.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.models.ColumnData;
import com.callevik.policeERP.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class TokenAutoCompleteColumnTextView extends TokenCompleteTextView<ColumnData> {

    public TokenAutoCompleteColumnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    public boolean shouldIgnoreToken(ColumnData token) {
        // Duplicates are judged by ColumnData's equals.
        return getObjects().contains(token);
    }

    @Override
    protected View getViewForObject(ColumnData object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the parent with attachToRoot false gives the chip that parent's layout
        // params without adding it; the base class places it in the text.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(object.getLocalisedTitle());
        return view;
    }

    @Override
    protected ColumnData defaultObject(String completionText) {
        return null;
    }
}
