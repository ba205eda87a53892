/*
 * Listener for a Retrofit response carrying an SPResult, told on success and on completion.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Response;

public interface ResponseListener {

    void onSuccess(Response<SPResult> response);

    void onComplete(Response<SPResult> response);

}
