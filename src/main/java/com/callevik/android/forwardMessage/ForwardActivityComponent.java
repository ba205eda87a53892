/*
 * Declares the injection entry point that fills a ForwardActivity's dependencies.
 */
package com.callevik.android.forwardMessage;

public interface ForwardActivityComponent {
    void inject(ForwardActivity forwardActivity);
}
