/*
 * Finds the fragment's feed list, prompt text, profile picture container, avatar image and text,
 * and attach-post layout in the root view and stores each in the matching fragment field. unbind
 * clears those fields again. The constructor must run before unbind, and unbind works once: it
 * nulls the stored target first, so a second call throws IllegalStateException.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

public class FeedAndPostFragment_ViewBinding implements Unbinder {
  private FeedAndPostFragment target;

  public FeedAndPostFragment_ViewBinding(FeedAndPostFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field in its message, if the id is missing from the
    // layout or the view has the wrong class, so a layout change fails fast here.
    target.feedPostRecyclerView =
        Utils.findRequiredViewAsType(
            source, R.id.feed_post_recycler_view, "field 'feedPostRecyclerView'", EmptyRecyclerView.class);
    target.writeSomethingTextView =
        Utils.findRequiredViewAsType(
            source, R.id.write_something_text_view, "field 'writeSomethingTextView'", TextView.class);
    target.profilePictureLinearLayout =
        Utils.findRequiredViewAsType(
            source, R.id.profilePictureLinearLayout, "field 'profilePictureLinearLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'txtView'", TextView.class);
    // attachPostLayout is looked up without a type check, so any View class is accepted for this
    // id.
    target.attachPostLayout = Utils.findRequiredView(source, R.id.attach_post_layout, "field 'attachPostLayout'");
  }

  @Override
  public void unbind() {
    FeedAndPostFragment target = this.target;
    // Nulling the target before clearing the fields is what makes a repeated unbind hit the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedPostRecyclerView = null;
    target.writeSomethingTextView = null;
    target.profilePictureLinearLayout = null;
    target.imageView = null;
    target.txtView = null;
    target.attachPostLayout = null;
  }
}
