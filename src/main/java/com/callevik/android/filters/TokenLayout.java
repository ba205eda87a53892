/*
 * Chip layout that shows a close_x icon at the right end of its name text while selected and
 * clears it when deselected.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.policeERP.R;

public class TokenLayout extends LinearLayout {
    public TokenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Needs a child TextView with id name; without one this returns null and the next call
        // throws NullPointerException.
        TextView name = (TextView) findViewById(R.id.name);
        if (selected) {
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_x, 0);
        } else {
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
