/*
 * Callback for social requests: the unwrapped SPResult on success and completion, and a throwable
 * on error.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

public interface SocialCallback
{
    void onSuccess(SPResult spResult);

    void onError(Throwable throwable);

    void onComplete(SPResult spResult);
}
