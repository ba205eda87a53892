/*
 * Declares one injection entry point that receives an ActivityShowAnswer.
 */
package com.callevik.android.ui.form;

public interface ShowAnswerInjector {

    void inject(ActivityShowAnswer activity);
}
