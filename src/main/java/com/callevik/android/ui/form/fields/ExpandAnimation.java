/*
 * Animation that, on each frame, resets the section container's height to wrap content, asks for a
 * new layout pass and hides the progress bar. It reaches the field through its callback's runnable
 * and reports no bounds change.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    final ExpandCallback callback;

    ExpandAnimation(ExpandCallback expandCallback) {
      this.callback = expandCallback;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      callback.runnable.sectionFormField.sectionContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      callback.runnable.sectionFormField.sectionContainer.requestLayout();
      callback.runnable.sectionFormField.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean willChangeBounds() {
      return false;
    }
  }
