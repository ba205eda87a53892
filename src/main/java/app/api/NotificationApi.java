/*
 * Declares Retrofit endpoints to register a notification token and to fetch notifications filtered
 * by query parameters.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface NotificationApi {
	@POST("/api/core/notifications/tokens")
	@Headers("Accept:application/json")
	Call<SPResult> registerNotificationToken(@Body HashMap body);

	/**
	 * Each map entry becomes one query parameter, and a null key or value makes Retrofit reject
	 * the request.
	 */
	@GET("/api/core/notifications")
	@Headers("Accept:application/json")
	Call<SPResult> getNotifications(@QueryMap Map<String, Object> params);
}
