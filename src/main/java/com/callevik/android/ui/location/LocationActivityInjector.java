/*
 * Injection entry point that the base activity casts its generated component to.
 */
package com.callevik.android.ui.location;

public interface LocationActivityInjector {
  void inject(LocationAttachmentActivity activity);
}
