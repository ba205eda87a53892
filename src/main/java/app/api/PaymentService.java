/*
 * Retrofit calls for payments. Create or update from a PaymentEntry body, create a cod payment
 * from an amount and group in the URL, and list a group's payments by timestamp, each returning an
 * SPResult.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.PaymentEntry;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PaymentService {

    @Headers("Accept:application/json")
    @POST("/api/core/payment")
    Call<SPResult> createPayment(@Body PaymentEntry paymentEntry);

    @Headers("Accept:application/json")
    @POST("/api/core/payment/cod/{amount}/{groupId}")
    Call<SPResult> createCodPayment(@Path("amount") String amount, @Path("groupId") String groupId);

    @Headers("Accept:application/json")
    @PUT("/api/core/payment")
    Call<SPResult> updatePayment(@Body PaymentEntry paymentEntry);

    @GET("/api/core/payment/all/{groupId}/{timestamp}")
    @Headers("Accept:application/json")
    Call<SPResult> getPayments(@Path("groupId") String groupId, @Path("timestamp") long timestamp);


}
