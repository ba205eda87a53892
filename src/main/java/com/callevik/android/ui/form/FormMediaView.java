package com.callevik.android.ui.form;

/**
 * Callbacks for showing one media answer and for turning its loading indicator on and off: the
 * host of the geo-tag dialog.
 */
public interface FormMediaView extends GeoLocationFragmentInterface {
}
