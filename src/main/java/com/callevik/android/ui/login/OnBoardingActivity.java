/*
 * Runs a three-page introduction in a ViewPager with three indicator images and one button. Each
 * page change highlights the matching indicator and relabels the button: the next string on the
 * first two pages, the lets_get_started string on the last. Pressing the button advances one page.
 * When the button shows the get-started label, it instead records that the first launch is over
 * and opens the company entry screen.
 */
package com.callevik.android.ui.login;

import adapters.OnBoardingPagerAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.PageTransformer;
import com.callevik.policeERP.R;

import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;

public class OnBoardingActivity extends HiltOnBoardingActivity {

    @BindView(R.id.slider_viewPager)
    ViewPager sliderViewPager;

    @BindView(R.id.dotLayout)
    LinearLayout dotLayout;

    @BindView(R.id.next_button)
    Button nextBtn;

    @BindView(R.id.intro_indicator_0)
    ImageView zero;

    @BindView(R.id.intro_indicator_1)
    ImageView one;

    @BindView(R.id.intro_indicator_2)
    ImageView two;


    @BindString(R.string.lets_get_started)
    String LETS_GET_STARTED;

    @BindString(R.string.next)
    String NEXT;

    /**
     * Indicator views in page order; the indicator at index i is highlighted when page i is
     * selected.
     */
    private ImageView[] indicators;
    private OnPageChangeListener pageChangeListener;
    private OnBoardingPagerAdapter onBoardingAdapter;
    private MasterPreferences preferenceStore;

    /**
     * Gives the indicator at position the selected drawable and all others the unselected one; a
     * position outside 0 to 2 leaves every indicator unselected.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_selected : R.drawable.indicator_unselected
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        // Built after ButterKnife.bind, since the view fields are still null before binding.
        indicators = new ImageView[]{zero, one, two};


        // The session from ApplicationFile serves as the store for the first-launch flag.
        preferenceStore = ApplicationFile.getInstance().getSession();

        onBoardingAdapter = new OnBoardingPagerAdapter(this);
        sliderViewPager.setAdapter(onBoardingAdapter);
        PageTransformer pageTransformer = new PageTransformer();
        // Passing true asks the ViewPager to draw pages from last to first, as the PageTransformer
        // is applied.
        sliderViewPager.setPageTransformer(true,pageTransformer);

        pageChangeListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page turns the button into "get started"
                if (position == 2) {
                    nextBtn.setText(LETS_GET_STARTED);
                } else {
                    nextBtn.setText(NEXT);
                }

                updateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        sliderViewPager.addOnPageChangeListener(pageChangeListener);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The choice reads the button's current label rather than the page index, so it
                // depends on onPageSelected having set the text; equals compares it with the bound
                // string.
                if (nextBtn.getText().equals(LETS_GET_STARTED)) {
                    preferenceStore.setFirstTimeLaunch(false);
                    new ActivityNavigator().openEnterCompanyAndFinish(OnBoardingActivity.this);
                } else {
                    // Animates to the next page; the resulting onPageSelected call then updates
                    // the label and indicators.
                    sliderViewPager.setCurrentItem(sliderViewPager.getCurrentItem() + 1, true);
                }
            }
        });
    }
}
