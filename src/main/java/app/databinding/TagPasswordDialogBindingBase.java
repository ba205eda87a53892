/*
 * Holds final references to nine views of a tag-and-password dialog: the tag field, two password
 * fields, two switches, cancel and OK buttons, a scroll view and the root layout. All are set once
 * in the constructor by a subclass and stay fixed afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class TagPasswordDialogBindingBase extends ViewDataBinding {
  public final Button cancelButton;

  public final EditText confirmPasswordEditText;

  public final SwitchCompat empOnlySwitch;

  public final Button okButton;

  public final EditText passWordEditText;

  public final SwitchCompat passwordSwitch;

  public final RelativeLayout rootLayout;

  public final ScrollView scrollView;

  public final EditText tagEditText;

  /**
   * Parameters are in alphabetical order of field name, not layout order. A subclass must pass its
   * views in exactly this sequence, since same-typed neighbours such as the EditTexts and the
   * switches are not caught by the compiler.
   */
  protected TagPasswordDialogBindingBase(Object bindingComponent, View root, int localFieldCount,
      Button cancelButton, EditText confirmPasswordEditText, SwitchCompat empOnlySwitch,
      Button okButton, EditText passWordEditText, SwitchCompat passwordSwitch,
      RelativeLayout rootLayout, ScrollView scrollView, EditText tagEditText) {
    super(bindingComponent, root, localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.empOnlySwitch = empOnlySwitch;
    this.okButton = okButton;
    this.passWordEditText = passWordEditText;
    this.passwordSwitch = passwordSwitch;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.tagEditText = tagEditText;
  }
}
