package com.callevik.android.ui.media;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a page out as it slides away from the centre.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
