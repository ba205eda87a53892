package com.callevik.android.ui.main.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * A scrollable tab bar whose tabs sit in the middle when they are narrower than the bar.
 */
public class CenteredTablayout extends TabLayout {

    public CenteredTablayout(Context context) {
        super(context);
    }

    public CenteredTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() == 0) {
            return;
        }
        View strip = getChildAt(0);
        if (!(strip instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) strip;
        int tabsWidth = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabsWidth += tabs.getChildAt(i).getWidth();
        }
        int padding = Math.max(0, (getWidth() - tabsWidth) / 2);
        if (tabs.getPaddingLeft() != padding) {
            tabs.setPadding(padding, tabs.getPaddingTop(), padding, tabs.getPaddingBottom());
        }
    }
}
