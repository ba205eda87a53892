/*
 * Callback for body-less responses: Response<Void> on success or completion, and a throwable on
 * error.
 */
package app.api;

import retrofit2.Response;

public interface VoidResponseCallback {

    void onSuccess(Response<Void> response);

    void onError(Throwable throwable);

    void onComplete(Response<Void> response);
}
