package com.callevik.android.ui.form;

import com.callevik.android.models.MediaAnswer;

/**
 * The host of GeoLocationDialogFragment: shows the progress while the location's media is made
 * and receives the resulting answer.
 */
public interface GeoLocationFragmentInterface {

    void showMediaLoading();

    void showMediaAnswer(MediaAnswer mediaAnswer);

    void hideMediaLoading();
}
