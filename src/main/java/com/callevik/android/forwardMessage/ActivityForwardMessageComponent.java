/*
 * Declares the injection entry point that fills an ActivityForwardMessage's dependencies.
 */
package com.callevik.android.forwardMessage;

public interface ActivityForwardMessageComponent {
    void inject(ActivityForwardMessage activityForwardMessage);
}
