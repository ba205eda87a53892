/*
 * Assigns the nine view fields of an ExpiryDetailsActivity by id on construction and sets them
 * back to null on unbind. No listeners are attached here; the activity sets the retry button's
 * click listener itself in onCreate.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class ExpiryDetailsActivity_ViewBinding implements Unbinder {
  private ExpiryDetailsActivity target;

  public ExpiryDetailsActivity_ViewBinding(ExpiryDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from source or the view is not
    // of the given type. A layout change that drops one of these ids therefore fails at bind time.
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.companyLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    // Bound as TextView, so the layout may use any TextView subclass, such as a Button, for the
    // retry control.
    target.retryBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.retry_btn, "field 'retryBtn'", TextView.class);
    target.poweredByLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    target.titleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpiryDetailsActivity target = this.target;
    // Unbinding twice throws because the target reference is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imageView = null;
    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.retryBtn = null;
    target.poweredByLayout = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
