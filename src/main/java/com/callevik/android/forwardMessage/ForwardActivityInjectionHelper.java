/*
 * Assigns the given presenter reference directly into the ForwardActivity's package-visible
 * presenter field, with no checks.
 */
package com.callevik.android.forwardMessage;

public final class ForwardActivityInjectionHelper {
    /** Injection helper to inject ForwardPresenter. */
    public static void injectPresenter(ForwardActivity forwardActivity, ForwardPresenter<Object> forwardPresenter){
        forwardActivity.presenter = forwardPresenter;
    }
}
