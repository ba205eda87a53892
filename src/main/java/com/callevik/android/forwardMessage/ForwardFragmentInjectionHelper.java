/*
 * Assigns the given presenter reference directly into the ForwardFragment's package-visible
 * presenter field, without any checks.
 */
package com.callevik.android.forwardMessage;

public final class ForwardFragmentInjectionHelper {
    /** Injection helper to inject ForwardFragmentPresenter. */
    public static void injectPresenter(ForwardFragment forwardFragment, ForwardFragmentPresenter<ForwardView> forwardFragmentPresenter){
        forwardFragment.presenter = forwardFragmentPresenter;
    }
}
