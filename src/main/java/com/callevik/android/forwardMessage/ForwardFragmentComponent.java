/*
 * Declares the injection entry point that fills a ForwardFragment's dependencies.
 */
package com.callevik.android.forwardMessage;

public interface ForwardFragmentComponent {
    void inject(ForwardFragment forwardFragment);
}
