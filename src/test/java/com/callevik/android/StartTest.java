package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.splash.SplashActivity;
import com.callevik.policeERP.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher routes a first launch to onboarding, and the onboarding pager's
 * button walks the pages, then records the first launch and opens company entry.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsOnboarding() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());

        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        ViewPager pager = onBoarding.findViewById(R.id.slider_viewPager);
        TextView title = pager.getChildAt(0).findViewById(R.id.onboarding_title);
        assertEquals("Stay connected", title.getText().toString());
        assertEquals("Next", ((Button) onBoarding.findViewById(R.id.next_button)).getText().toString());
        assertEquals(R.drawable.indicator_selected,
                shadowOf(onBoarding.findViewById(R.id.intro_indicator_0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void onboardingButtonWalksThePagesToCompanyEntry() {
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ViewPager pager = onBoarding.findViewById(R.id.slider_viewPager);
        Button next = onBoarding.findViewById(R.id.next_button);

        next.performClick();
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Let's get started", next.getText().toString());

        next.performClick();
        assertFalse(ApplicationFile.getInstance().getSession().isFirstTimeLaunch());
        assertEquals(EnterCompanyActivity.class.getName(),
                shadowOf(onBoarding).getNextStartedActivity().getComponent().getClassName());
    }
}
