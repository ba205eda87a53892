/*
 * Declares one callback that receives a RichTextFieldActivity instance.
 */
package com.callevik.android.ui.form.fields;

public interface RichTextFieldCallback {
    void onRichTextFieldActivity(RichTextFieldActivity richTextFieldActivity);
}
