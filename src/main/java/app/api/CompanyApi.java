/*
 * Maps company profile, company search, employee, alert and role lookups onto core API requests
 * through a Retrofit interface. Most methods read an SPResult. getCompanyStatus uses HEAD instead,
 * so it yields only a status code and headers.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CompanyApi
{

    /**
     * The Content-Type declared here is applied to the request in place of the one the body
     * converter would supply.
     */
    @POST("/api/core/company/profile")
    @Headers({"Content-Type:application/json","Accept:application/json"})
    Call<SPResult> updateCompanyProfile(@Body HashMap updateCompanyProfileRequest);

    @GET("/api/core/company/all/{string_search}")
    @Headers("Accept:application/json")
    Call<SPResult> searchCompanies(@Path("string_search") String stringSearch);

    /**
     * HEAD replies carry no body, which is why Retrofit requires Call<Void> here; success or
     * failure must be read from the response code.
     */
    @HEAD("/api/core/company/{uuid_company_id}")
    @Headers("Accept:application/json")
    Call<Void> getCompanyStatus(@Path("uuid_company_id") UUID companyId);

    @GET("/api/core/company/employee/all/{company_id}")
    @Headers("Accept:application/json")
    Call<SPResult> getAllCompanyEmployees(@Path("company_id") UUID companyId);

    @GET("/api/core/company/employees/")
    @Headers("Accept:application/json")
    Call<SPResult> searchCompanyEmployees(@Query("searchText") String searchText);

    @GET("/api/core/alerts")
    @Headers("Accept:application/json")
    Call<SPResult> getAlerts(@Query("limit") int limit);

    @PATCH("/api/core/alerts")
    @Headers("Accept:application/json")
    Call<SPResult> updateAlerts(@Body HashMap alerts);

    /**
     * This shares its path with getAlerts. A null lastId drops the id parameter, so
     * getAlertsById(null, 10) sends the same request as getAlerts(10).
     */
    @GET("/api/core/alerts")
    @Headers("Accept:application/json")
    Call<SPResult> getAlertsById(@Query("id") UUID lastId, @Query("limit") int limit);

    @GET("/api/core/groups/roles/{groupId}")
    Call<SPResult> getGroupRoles(@Path("groupId") String groupId);

    @GET("/api/core/companies/users/{companyId}/{role}")
    Call<SPResult> getCompanyUsersByRole(@Path("companyId") String companyId, @Path("role") String role, @Query("groupId") String groupId);

}
