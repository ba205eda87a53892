/*
 * Retrofit call that fetches user details for the company id placed in the path, declaring JSON
 * content and asking for JSON back.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface UserService {

    @GET("/api/core/companies/persons/user/details/{companyId}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> getUserDetails(@Path("companyId") String companyId);
}
