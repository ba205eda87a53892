/*
 * Connects TaskAdvanceSettingFragment to its inflated layout: the constructor looks up each view
 * by ID, casts it into the matching fragment field, and attaches debouncing click listeners that
 * call showButtonConfiguration, showAlertConfiguration and allowDeclineCheckBoxClicked. The three
 * clickable views are also kept in this object's own fields so unbind can detach their listeners
 * after clearing every fragment field. unbind may run only once; a second call throws.
 */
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

public class TaskAdvanceSettingFragment_ViewBinding
  implements Unbinder
{
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private TaskAdvanceSettingFragment target;
  /**
   * Held only so unbind can remove the click listeners after the matching fragment fields have
   * been nulled.
   */
  private View alertConfigurationRadioButton;
  private View allowDeclineCheckBox;
  private View buttonSettingsRadioButton;
  
  public TaskAdvanceSettingFragment_ViewBinding(final TaskAdvanceSettingFragment fragment, View source)
  {
    target = fragment;
    // Each lookup uses ButterKnife's findRequired helpers, which throw IllegalStateException
    // naming the field when the ID is absent from source or the view has the wrong type.
    fragment.placeHolderForAlertConfigurationContainer = Utils.findRequiredViewAsType(source, R.id.placeHolderForAlertConfigurationContainer, "field 'placeHolderForAlertConfigurationContainer'", LinearLayout.class);
    fragment.placeHolderForButtonConfigurationContainer = Utils.findRequiredViewAsType(source, R.id.placeHolderForButtonConfigurationContainer, "field 'placeHolderForButtonConfigurationContainer'", LinearLayout.class);
    fragment.placeHolderForButtonConfigurationFragment = Utils.findRequiredViewAsType(source, R.id.placeHolderForButtonConfigurationFragment, "field 'placeHolderForButtonConfigurationFragment'", LinearLayout.class);
    // radioButtonView is reused for the second radio button once the first is wired.
    View radioButtonView = Utils.findRequiredView(source, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'");
    fragment.buttonSettingsRadioButton = Utils.castView(radioButtonView, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'", RadioButton.class);
    buttonSettingsRadioButton = radioButtonView;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // re-enabled on the main thread, so a rapid double tap calls the handler once.
    radioButtonView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        fragment.showButtonConfiguration();
      }
    });
    radioButtonView = Utils.findRequiredView(source, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'");
    fragment.alertConfigurationRadioButton = Utils.castView(radioButtonView, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'", RadioButton.class);
    alertConfigurationRadioButton = radioButtonView;
    radioButtonView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        fragment.showAlertConfiguration();
      }
    });
    fragment.nestedViewForButtonConfiguration = Utils.findRequiredViewAsType(source, R.id.nestedViewForButtonConfiguration, "field 'nestedViewForButtonConfiguration'", NestedScrollView.class);
    fragment.nestedViewForAlertConfiguration = Utils.findRequiredViewAsType(source, R.id.nestedViewForAlertConfiguration, "field 'nestedViewForAlertConfiguration'", NestedScrollView.class);
    fragment.startButton = Utils.findRequiredViewAsType(source, R.id.startButton, "field 'startButton'", Button.class);
    fragment.abortButton = Utils.findRequiredViewAsType(source, R.id.abortButton, "field 'abortButton'", Button.class);
    // The description names the click method too, so a failed lookup reports both the field and
    // the handler.
    View checkBoxView = Utils.findRequiredView(source, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox' and method 'allowDeclineCheckBoxClicked'");
    fragment.allowDeclineCheckBox = Utils.castView(checkBoxView, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox'", CheckBox.class);
    allowDeclineCheckBox = checkBoxView;
    checkBoxView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        fragment.allowDeclineCheckBoxClicked();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    TaskAdvanceSettingFragment fragment = target;
    if (fragment != null)
    {
      // Clearing target first makes any repeat call reach the exception below.
      target = null;
      fragment.placeHolderForAlertConfigurationContainer = null;
      fragment.placeHolderForButtonConfigurationContainer = null;
      fragment.placeHolderForButtonConfigurationFragment = null;
      fragment.buttonSettingsRadioButton = null;
      fragment.alertConfigurationRadioButton = null;
      fragment.nestedViewForButtonConfiguration = null;
      fragment.nestedViewForAlertConfiguration = null;
      fragment.startButton = null;
      fragment.abortButton = null;
      fragment.allowDeclineCheckBox = null;
      // Removing the listeners stops the anonymous classes, which capture the fragment, from
      // keeping it reachable through these views.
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
