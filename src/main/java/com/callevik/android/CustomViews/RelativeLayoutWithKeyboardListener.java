package com.callevik.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Relative layout that tells a listener about changes in its height while measuring,
 * as they happen when the soft keyboard opens or closes.
 */
public class RelativeLayoutWithKeyboardListener extends RelativeLayout {

    private SoftKeyboardListener softKeyboardListener;

    public RelativeLayoutWithKeyboardListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no listener set, measuring never calls back.
        if (softKeyboardListener != null) {
            int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The check runs before super.onMeasure, so getMeasuredHeight still holds the previous
            // pass's height; moving the super call first would compare the new height with itself.
            // On the first pass that value is 0, so it reports hidden; equal heights call nothing.
            int actualHeight = getMeasuredHeight();
            if (actualHeight > proposedHeight) {
                // keyboard shown
                softKeyboardListener.onKeyboardShown();
            } else if (actualHeight < proposedHeight) {
                // keyboard hidden
                softKeyboardListener.onKeyboardHidden();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setOnSoftKeyboardListener(SoftKeyboardListener listener) {
        this.softKeyboardListener = listener;
    }

    public interface SoftKeyboardListener {
        void onKeyboardHidden();

        void onKeyboardShown();
    }
}
