package com.callevik.android.ui.groups;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class ActivityGroupMembers_ViewBinding implements Unbinder {
  @UiThread
  public ActivityGroupMembers_ViewBinding(ActivityGroupMembers target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityGroupMembers_ViewBinding(ActivityGroupMembers target, View source) {
    // The settings card compares its label with these two texts to tell edit mode from save mode.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.EDIT = res.getString(R.string.edit);
    target.SAVE = res.getString(R.string.save);
  }

  @Override
  public void unbind() {
  }
}
