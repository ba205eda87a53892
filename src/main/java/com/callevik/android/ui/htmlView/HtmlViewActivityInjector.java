/*
 * Hilt's generated activity component implements this to inject HTMLViewActivity's fields.
 */
package com.callevik.android.ui.htmlView;

public interface HtmlViewActivityInjector {
    void injectActivity(HTMLViewActivity htmlActivity);
}
