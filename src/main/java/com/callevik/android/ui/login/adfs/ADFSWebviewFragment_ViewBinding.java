/*
 * Binds the fragment's WebView and loader animation from the inflated view; findRequiredViewAsType
 * fails if either id is missing or of the wrong type. unbind nulls both fields and the stored
 * fragment, so calling unbind a second time throws IllegalStateException.
 */
package com.callevik.android.ui.login.adfs;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.policeERP.R;

public class ADFSWebviewFragment_ViewBinding implements Unbinder {
  private ADFSWebviewFragment fragment;

  public ADFSWebviewFragment_ViewBinding(ADFSWebviewFragment fragment, View source) {
    this.fragment = fragment;

    fragment.webview = Utils.findRequiredViewAsType(source, R.id.adfsWebView, "field 'webview'", WebView.class);
    fragment.loaderAnim = Utils.findRequiredViewAsType(source, R.id.loader_anim, "field 'loaderAnim'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    ADFSWebviewFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.webview = null;
    fragment.loaderAnim = null;
  }
}
