/*
 * Declares one callback that takes an ExpiryDetailsActivity instance.
 */
package com.callevik.android.ui.login;

public interface ExpiryDetailsCallback {
    void onExpiryDetails(ExpiryDetailsActivity expiryDetailsActivity);
}
