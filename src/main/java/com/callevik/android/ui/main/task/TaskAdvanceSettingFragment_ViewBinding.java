package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

/**
 * Binds the fragment's views and click handlers from its layout. Every field set here is cleared
 * again in unbind.
 */
public class TaskAdvanceSettingFragment_ViewBinding
  implements Unbinder
{
  private TaskAdvanceSettingFragment target;
  private View alertConfigurationRadioButton;
  private View allowDeclineCheckBox;
  private View buttonSettingsRadioButton;
  
  public TaskAdvanceSettingFragment_ViewBinding(final TaskAdvanceSettingFragment paramTaskAdvanceSettingFragment, View paramView)
  {
    target = paramTaskAdvanceSettingFragment;
    // findRequiredViewAsType throws IllegalStateException, quoting the given description, when the
    // id is missing or the view has another type.
    paramTaskAdvanceSettingFragment.placeHolderForAlertConfigurationContainer = Utils.findRequiredViewAsType(paramView, R.id.placeHolderForAlertConfigurationContainer, "field 'placeHolderForAlertConfigurationContainer'", LinearLayout.class);
    paramTaskAdvanceSettingFragment.placeHolderForButtonConfigurationContainer = Utils.findRequiredViewAsType(paramView, R.id.placeHolderForButtonConfigurationContainer, "field 'placeHolderForButtonConfigurationContainer'", LinearLayout.class);
    paramTaskAdvanceSettingFragment.placeHolderForButtonConfigurationFragment = Utils.findRequiredViewAsType(paramView, R.id.placeHolderForButtonConfigurationFragment, "field 'placeHolderForButtonConfigurationFragment'", LinearLayout.class);
    View localView1 = Utils.findRequiredView(paramView, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'");
    paramTaskAdvanceSettingFragment.buttonSettingsRadioButton = Utils.castView(localView1, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'", RadioButton.class);
    // The view is also kept here so unbind can detach its listener after the fragment's field is
    // nulled.
    buttonSettingsRadioButton = localView1;
    // DebouncingOnClickListener ignores rapid repeat clicks across all bound views.
    localView1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramTaskAdvanceSettingFragment.showButtonConfiguration();
      }
    });
    localView1 = Utils.findRequiredView(paramView, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'");
    paramTaskAdvanceSettingFragment.alertConfigurationRadioButton = Utils.castView(localView1, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'", RadioButton.class);
    alertConfigurationRadioButton = localView1;
    localView1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramTaskAdvanceSettingFragment.showAlertConfiguration();
      }
    });
    paramTaskAdvanceSettingFragment.nestedViewForButtonConfiguration = Utils.findRequiredViewAsType(paramView, R.id.nestedViewForButtonConfiguration, "field 'nestedViewForButtonConfiguration'", NestedScrollView.class);
    paramTaskAdvanceSettingFragment.nestedViewForAlertConfiguration = Utils.findRequiredViewAsType(paramView, R.id.nestedViewForAlertConfiguration, "field 'nestedViewForAlertConfiguration'", NestedScrollView.class);
    paramTaskAdvanceSettingFragment.startButton = Utils.findRequiredViewAsType(paramView, R.id.startButton, "field 'startButton'", Button.class);
    paramTaskAdvanceSettingFragment.abortButton = Utils.findRequiredViewAsType(paramView, R.id.abortButton, "field 'abortButton'", Button.class);
    // The description names both the field and the click method, so a missing-view error points at
    // both bindings.
    View localView2 = Utils.findRequiredView(paramView, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox' and method 'allowDeclineCheckBoxClicked'");
    paramTaskAdvanceSettingFragment.allowDeclineCheckBox = Utils.castView(localView2, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox'", CheckBox.class);
    allowDeclineCheckBox = localView2;
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramTaskAdvanceSettingFragment.allowDeclineCheckBoxClicked();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    TaskAdvanceSettingFragment localTaskAdvanceSettingFragment = target;
    if (localTaskAdvanceSettingFragment != null)
    {
      // target is cleared first, so a second unbind call reaches the IllegalStateException below.
      target = null;
      localTaskAdvanceSettingFragment.placeHolderForAlertConfigurationContainer = null;
      localTaskAdvanceSettingFragment.placeHolderForButtonConfigurationContainer = null;
      localTaskAdvanceSettingFragment.placeHolderForButtonConfigurationFragment = null;
      localTaskAdvanceSettingFragment.buttonSettingsRadioButton = null;
      localTaskAdvanceSettingFragment.alertConfigurationRadioButton = null;
      localTaskAdvanceSettingFragment.nestedViewForButtonConfiguration = null;
      localTaskAdvanceSettingFragment.nestedViewForAlertConfiguration = null;
      localTaskAdvanceSettingFragment.startButton = null;
      localTaskAdvanceSettingFragment.abortButton = null;
      localTaskAdvanceSettingFragment.allowDeclineCheckBox = null;
      // Listeners are removed so the views stop holding a reference to the fragment.
      buttonSettingsRadioButton.setOnClickListener(null);
      buttonSettingsRadioButton = null;
      alertConfigurationRadioButton.setOnClickListener(null);
      alertConfigurationRadioButton = null;
      allowDeclineCheckBox.setOnClickListener(null);
      allowDeclineCheckBox = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
