/*
 * Declares Retrofit endpoints to add a ledger entry, list a user's or a group's entries from a
 * timestamp, and read ledger totals for one user or a whole group.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;

public interface LedgerApi {
	@POST("/api/core/ledger")
	@Headers("Accept:application/json")
	Call<SPResult> addLedgerEntry(@Body HashMap body);

	/**
	 * Retrofit binds arguments to path placeholders by name, so userId still lands after groupId
	 * in the URL even though it comes first in the signature. A null timestamp makes Retrofit
	 * throw.
	 */
	@GET("/api/core/ledger/all/{groupId}/{userId}/{timestamp}")
	@Headers("Accept:application/json")
	Call<SPResult> getUserLedger(@Path("userId") UUID userId, @Path("groupId") UUID groupId, @Path("timestamp") Long timestamp);

	@GET("/api/core/ledger/all/{groupId}/{timestamp}")
	@Headers("Accept:application/json")
	Call<SPResult> getGroupLedger(@Path("groupId") UUID groupId, @Path("timestamp") Long timestamp);

	@GET("/api/core/ledger/total/{groupId}/{userId}")
	@Headers("Accept:application/json")
	Call<SPResult> getUserLedgerTotal(@Path("groupId") String groupId, @Path("userId") String userId);

	@GET("/api/core/ledger/total/all/{groupId}")
	@Headers("Accept:application/json")
	Call<SPResult> getGroupLedgerTotal(@Path("groupId") String groupId);
}
