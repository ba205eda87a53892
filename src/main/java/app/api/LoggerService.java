/*
 * Retrofit call that posts a client log already serialized to a JSON string and accepts a
 * plain-text reply.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoggerService {

    @Headers("Accept:text/plain")
    @POST("/api/core/logger/clients")
    Call<SPResult> sendClientLog(@Body String logAsJsonString);


}
