/*
 * Payment outcome callback: success and completion get the full Retrofit response, and errors get
 * the thrown cause.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Response;

public interface PaymentCallback {

    void onSuccess(Response<SPResult> response);

    void onError(Throwable throwable);

    void onComplete(Response<SPResult> response);
}
