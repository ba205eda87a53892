/*
 * Declares one Retrofit endpoint that fetches report data for a company and node, sending extra
 * filters as query parameters taken from a string map.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ReportApi {
	@GET("/api/core/reports/data/{companyId}/{nodeId}")
	@Headers("Accept:application/json")
	Call<SPResult> getReportData(@Path("companyId") UUID companyId, @Path("nodeId") UUID nodeId, @QueryMap HashMap<String, String> data);

}
