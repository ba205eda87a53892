/*
 * Declares the Retrofit endpoints for sign-in, sign-up, one-time codes on form answers and user
 * updates. Retrofit builds the implementation from these annotations. Each method returns a Call
 * that sends nothing until it is executed or enqueued, and a Call can run only once. Login and
 * sign-up calls carry their session id in a request header, not in the body. The form-answer code
 * methods come in phone and email pairs that share paths and differ only in their query
 * parameters.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AuthApi {

	/**
	 * Each QueryMap entry becomes one query parameter, using its value's toString. Retrofit
	 * refuses to build the request if any key or value is null.
	 */
	@GET("api/core/v2/auth/otp")
	Call<SPResult> getOtp(@QueryMap HashMap<String, Object> params);

	/**
	 * A path that starts with a slash resolves from the host root and drops any path in the base
	 * URL. A path without one resolves against the base URL, so the two forms differ once the base
	 * URL has a path.
	 */
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@POST("/api/core/v2/auth/login")
	Call<SPResult> login(@Header("x-callevik-login-session-id") String sessionId, @Body HashMap params);

	/**
	 * A Call<Void> has no body to read, so only the status code and headers report the outcome of
	 * this check.
	 */
	@HEAD("api/core/v2/auth/otp")
	Call<Void> checkLoginOtp(@Header("x-callevik-login-session-id") String sessionId, @QueryMap HashMap<String, String> params);

	/**
	 * The route is getOtp's path with /form added, and it is keyed by the sign-up session header
	 * rather than the login one.
	 */
	@GET("api/core/v2/auth/otp/form")
	Call<SPResult> getSignupOtpForm(@Header("x-callevik-signup-session-id") String sessionId, @QueryMap HashMap<String, Object> params);

	@HEAD("api/core/v2/auth/otp/form")
	Call<Void> checkSignupOtp(@Header("x-callevik-signup-session-id") String sessionId, @QueryMap HashMap<String, String> params);

	@POST("api/core/v2/auth/password")
	Call<SPResult> submitPassword(@Header("x-callevik-login-session-id") String sessionId, @Body HashMap body);

	/**
	 * The subdomain is percent-encoded into its path segment, and a null value makes Retrofit
	 * throw before any request is made.
	 */
	@GET("/api/core/companies/config/{subdomain}")
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	Call<SPResult> getCompanyConfig(@Path("subdomain") String subdomain);

	@Headers("Accept:application/json")
	@POST("/api/core/users/registration")
	Call<SPResult> registerUser(@Header("x-callevik-signup-session-id") String sessionId, @Body HashMap registration);

	@Headers("Accept:application/json")
	@POST("/api/core/auth/create")
	Call<SPResult> createAccount(@Body HashMap body);

	@DELETE("api/core/auth/session")
	@Headers("Accept:application/json")
	Call<SPResult> deleteSession();

	@GET("api/core/forms/answers/otp/{groupId}/{formId}")
	Call<SPResult> getFormOtp(@Header("x-callevik-formanswer-otp-session-id") String sessionId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("phone") String phone, @Query("formFieldKey") String formFieldKey);

	/**
	 * This shares its path with getFormOtp, and only POST and the extra otp parameter set
	 * submitting a code apart from requesting one. The code travels in the query string, not in a
	 * body.
	 */
	@POST("api/core/forms/answers/otp/{groupId}/{formId}")
	Call<SPResult> submitFormOtp(@Header("x-callevik-formanswer-otp-session-id") String sessionId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("phone") String phone, @Query("formFieldKey") String formFieldKey, @Query("otp") String otpCode);

	/**
	 * These are the public counterparts of the two methods above: the same parameters on a path
	 * with an added public segment.
	 */
	@GET("api/core/forms/answers/public/otp/{groupId}/{formId}")
	Call<SPResult> getPublicFormOtp(@Header("x-callevik-formanswer-otp-session-id") String sessionId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("phone") String phone, @Query("formFieldKey") String formFieldKey);

	@POST("api/core/forms/answers/public/otp/{groupId}/{formId}")
	Call<SPResult> submitPublicFormOtp(@Header("x-callevik-formanswer-otp-session-id") String sessionId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("phone") String phone, @Query("formFieldKey") String formFieldKey, @Query("otp") String otpCode);

	@Headers("Accept:application/json")
	@POST("/api/core/auth/registration/completion")
	Call<SPResult> completeRegistration(@Body HashMap body);

	/**
	 * Both bounds are primitive longs written into the path as decimal text, so they can never be
	 * null. For example, start 0 and end 86400000 cover one day of milliseconds.
	 */
	@GET("/api/core/form/answer/all/{groupId}/{formId}/{startTimeInMillis}/{endTimeInMillis}")
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	Call<SPResult> getAllFormAnswers(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("startTimeInMillis") long startTimeInMillis, @Path("endTimeInMillis") long endTimeInMillis);

	/**
	 * This has the same URL and method as getFormOtp, and only the email query parameter, used in
	 * place of phone, tells the two requests apart.
	 */
	@GET("api/core/forms/answers/otp/{groupId}/{formId}")
	Call<SPResult> getFormAnswerEmail(@Header("x-callevik-formanswer-otp-session-id") String sessionId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("email") String email, @Query("formFieldKey") String formFieldKey);

	@POST("api/core/forms/answers/otp/{groupId}/{formId}")
	Call<SPResult> submitEmailFormOtp(@Header("x-callevik-formanswer-otp-session-id") String sessionId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("email") String email, @Query("formFieldKey") String formFieldKey, @Query("otp") String otpCode);

	@GET("api/core/forms/answers/public/otp/{groupId}/{formId}")
	Call<SPResult> getPublicFormAnswerEmail(@Header("x-callevik-formanswer-otp-session-id") String sessionId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("email") String email, @Query("formFieldKey") String formFieldKey);

	@POST("api/core/forms/answers/public/otp/{groupId}/{formId}")
	Call<SPResult> submitPublicEmailFormOtp(@Header("x-callevik-formanswer-otp-session-id") String sessionId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("email") String email, @Query("formFieldKey") String formFieldKey, @Query("otp") String otpCode);

	/**
	 * The body is serialized as a JSON array with one element per map, not as a single object.
	 */
	@PATCH("api/core/users/{userId}")
	Call<SPResult> updateUser(@Path("userId") UUID userId, @Body ArrayList<HashMap> params);
}
