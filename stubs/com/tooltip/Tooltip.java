// Stand-in for com.tooltip.Tooltip (ViHtarb's Tooltip library, not served): a text bubble in a
// PopupWindow shown below its anchor view. A cancelable tooltip closes on a touch outside it.
package com.tooltip;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {

    private final PopupWindow popup;

    private Tooltip(Builder builder) {
        View anchor = builder.anchor;
        float density = anchor.getResources().getDisplayMetrics().density;
        TextView text = new TextView(anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        int padding = Math.round(8 * density);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(4 * density);
        text.setBackground(background);

        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.cancelable);
        popup.setFocusable(builder.cancelable);
        popup.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {

        private final View anchor;
        private CharSequence text;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.GRAY;
        private boolean cancelable;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Shows the tooltip and returns it. */
        public Tooltip show() {
            return new Tooltip(this);
        }
    }
}
