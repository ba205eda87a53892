/*
 * ButterKnife binding that finds OnBoardingActivity's views by id and loads its two label strings
 * from resources, clearing only the view fields on unbind.
 */
package com.callevik.android.ui.login;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type; the
    // quoted field name appears in the error.
    target.sliderViewPager = Utils.findRequiredViewAsType(source, R.id.slider_viewPager, "field 'sliderViewPager'", ViewPager.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.dotLayout, "field 'dotLayout'", LinearLayout.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextBtn'", Button.class);
    target.zero = Utils.findRequiredViewAsType(source, R.id.intro_indicator_0, "field 'zero'", ImageView.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.intro_indicator_1, "field 'one'", ImageView.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.intro_indicator_2, "field 'two'", ImageView.class);

    // The strings are resolved through the source view's context, so they follow its resources at
    // bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.LETS_GET_STARTED = res.getString(R.string.lets_get_started);
    target.NEXT = res.getString(R.string.next);
  }

  @Override
  public void unbind() {
    OnBoardingActivity target = this.target;
    // A second unbind throws, because the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are nulled; LETS_GET_STARTED and NEXT keep their string values after unbind.
    target.sliderViewPager = null;
    target.dotLayout = null;
    target.nextBtn = null;
    target.zero = null;
    target.one = null;
    target.two = null;
  }
}
