/*
 * Binds the single fragmentFingerprint container to FingerprintLoginActivity's frameLayout field
 * and clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public final class FingerprintLoginActivity_ViewBinding implements Unbinder {
  private FingerprintLoginActivity target;

  public FingerprintLoginActivity_ViewBinding(FingerprintLoginActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no FrameLayout with this id.
    target.frameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragmentFingerprint, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FingerprintLoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.frameLayout = null;
  }
}
