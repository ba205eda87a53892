/*
 * Binds FragmentHtmlView's six view fields by resource id and clears them again in unbind.
 * findRequiredViewAsType throws when a view is missing or is of another type, and its message
 * names the field. A second unbind throws IllegalStateException, because the first call has
 * already set target to null.
 */
package com.callevik.android.ui.htmlView;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class FragmentHtmlView_ViewBinding implements Unbinder {
  private FragmentHtmlView target;

  /**
   * source is the inflated layout root; ButterKnife.bind in FragmentHtmlView.onCreateView reaches
   * this constructor.
   */
  public FragmentHtmlView_ViewBinding(FragmentHtmlView target, View source) {
    this.target = target;

    target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.htmlViewActivityWebView, "field 'webView'", WebView.class);
    target.contentLoadingProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.contentLoadingProgressBar, "field 'contentLoadingProgressBar'", ContentLoadingProgressBar.class);
    target.buttonContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_container, "field 'buttonContainer'", LinearLayout.class);
    target.button_1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_1, "field 'button_1'", Button.class);
    target.button_2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_2, "field 'button_2'", Button.class);
    target.button_3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_3, "field 'button_3'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentHtmlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment instance lives on.
    target.webView = null;
    target.contentLoadingProgressBar = null;
    target.buttonContainer = null;
    target.button_1 = null;
    target.button_2 = null;
    target.button_3 = null;
  }
}
