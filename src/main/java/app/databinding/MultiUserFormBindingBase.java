/*
 * Holds final references to ten views of a multi-user form layout, including a toolbar, left,
 * right and action layouts, title and count text, a user token view and a group spinner. A
 * subclass supplies them through the constructor, after which they never change.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.filters.TokenAutoCompleteMultiUserTextView;
import com.callevik.android.spinners.CustomSpinner;

public abstract class MultiUserFormBindingBase extends ViewDataBinding {
  public final TextView titleTextView;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  public final TextView subtitleTextView;

  public final TextView countTextView;

  public final LinearLayout actionsLayout;

  public final Toolbar toolbar;

  public final TokenAutoCompleteMultiUserTextView userTokenView;

  public final CustomSpinner groupSpinner;

  public final TextView statusTextView;

  /**
   * Several neighbouring parameters share a type, such as the TextViews and LinearLayouts. A
   * subclass that passes them out of order still compiles but binds the wrong views.
   */
  protected MultiUserFormBindingBase(Object bindingComponent, View root, int localFieldCount,
      TextView titleTextView, LinearLayout leftLayout, LinearLayout rightLayout,
      TextView subtitleTextView, TextView countTextView, LinearLayout actionsLayout, Toolbar toolbar,
      TokenAutoCompleteMultiUserTextView userTokenView, CustomSpinner groupSpinner, TextView statusTextView) {
    super(bindingComponent, root, localFieldCount);
    this.titleTextView = titleTextView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.subtitleTextView = subtitleTextView;
    this.countTextView = countTextView;
    this.actionsLayout = actionsLayout;
    this.toolbar = toolbar;
    this.userTokenView = userTokenView;
    this.groupSpinner = groupSpinner;
    this.statusTextView = statusTextView;
  }
}
