package com.callevik.android.ui.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling strip of page titles for a ViewPager: one tab per page (its page title), a tap
 * selects the page, and an indicator under the selected tab follows the pager as it scrolls. The
 * indicator colour comes from the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    private final int titleOffset;
    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private InternalViewPagerListener internalPageListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /** true: the tabs share the width equally. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Told of the pager's page changes after the strip has followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null && internalPageListener != null) {
            this.viewPager.removeOnPageChangeListener(internalPageListener);
        }
        internalPageListener = null;
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            internalPageListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(internalPageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createDefaultTabView(getContext());
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            tabView.setText(adapter.getPageTitle(i));
            final int position = i;
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tabView);
            tabView.setSelected(i == viewPager.getCurrentItem());
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setAllCaps(true);
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /** The row of tabs; it draws the indicator under the selected one. */
    private static class TabStrip extends LinearLayout {
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint = new Paint();
        private int selectedPosition;
        private float selectionOffset;
        private TabColorizer tabColorizer;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            return tabColorizer != null ? tabColorizer.getIndicatorColor(position) : DEFAULT_SELECTED_INDICATOR_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = indicatorColor(selectedPosition);
                if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                    int nextColor = indicatorColor(selectedPosition + 1);
                    if (color != nextColor) {
                        color = blendColors(nextColor, color, selectionOffset);
                    }
                    View nextTitle = getChildAt(selectedPosition + 1);
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }
                selectedIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
            }
        }

        private static int blendColors(int color1, int color2, float ratio) {
            final float inverseRatio = 1f - ratio;
            float a = (android.graphics.Color.alpha(color1) * ratio) + (android.graphics.Color.alpha(color2) * inverseRatio);
            float r = (android.graphics.Color.red(color1) * ratio) + (android.graphics.Color.red(color2) * inverseRatio);
            float g = (android.graphics.Color.green(color1) * ratio) + (android.graphics.Color.green(color2) * inverseRatio);
            float b = (android.graphics.Color.blue(color1) * ratio) + (android.graphics.Color.blue(color2) * inverseRatio);
            return android.graphics.Color.argb((int) a, (int) r, (int) g, (int) b);
        }
    }
}
