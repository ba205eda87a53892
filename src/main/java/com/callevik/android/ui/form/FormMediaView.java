/*
 * View contract for showing a media answer and toggling its loading state.
 */
package com.callevik.android.ui.form;

import com.callevik.android.models.MediaAnswer;

public interface FormMediaView extends GeoLocationFragmentInterface {
    void showMediaAnswer(MediaAnswer mediaAnswer);

    void showMediaLoading();

    void hideMediaLoading();
}
