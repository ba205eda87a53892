/*
 * Listener given the unwrapped SPResult on success and on completion.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

public interface ResultListener
{
    void onSuccess(SPResult result);

    void onComplete(SPResult result);
}
