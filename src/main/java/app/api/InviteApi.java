/*
 * Declares Retrofit endpoints to create an invite from a phone number, update or delete an invite
 * by user id, and fetch a user profile.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.POST;

public interface InviteApi {


	/**
	 * The phone number is inserted as a path segment; Retrofit percent-encodes characters that are
	 * unsafe there and rejects a null value.
	 */
	@Headers({
			"Accept:application/json"
	})
	@POST("/api/core/invite/{USER_PHONE}")
	Call<SPResult> createInvite(@Path("USER_PHONE") String phone);

	@PUT("/api/core/invite/{USER_ID}")
	@Headers({"Accept:application/json"})
	Call<SPResult> updateInvite(@Path("USER_ID") UUID userId);

	@DELETE("/api/core/invite/{USER_ID}")
	@Headers({"Accept:application/json"})
	Call<SPResult> deleteInvite(@Path("USER_ID") UUID userId);

	@GET("/api/core/user/profiles/{userId}")
	@Headers({"Accept:application/json"})
	Call<SPResult> getUserProfile(@Path("userId") UUID userId);
}
