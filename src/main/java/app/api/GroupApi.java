/*
 * Declares Retrofit endpoints for groups: fetching, creating and updating a group; granting and
 * removing member, admin and super-admin roles; tag passwords and tags; and the group image. Role
 * changes follow one pattern: a POST to a /{groupId}/{userId} path adds the role, and a DELETE on
 * the same path removes it. Most methods send JSON Content-Type and Accept headers even when the
 * request has no body.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.DtoGroup;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelGroup;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupApi {
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@GET("/api/core/group/{groupId}")
	Call<SPResult> getGroup(@Path("groupId") UUID groupId);

	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@POST("/api/core/group/member")
	Call<SPResult> addMember(@Body HashMap body);

	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@POST("/api/core/group")
	Call<SPResult> createGroup(@Body DtoGroup dtoGroup);

	/**
	 * This path uses the plural /groups segment, while the other group routes use the singular
	 * /group.
	 */
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@PUT("/api/core/groups")
	Call<SPResult> updateGroup(@Body ModelGroup modelGroup);

	@DELETE("/api/core/group/admin/{groupId}/{userId}")
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	Call<SPResult> removeAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@POST("/api/core/group/admin/{groupId}/{userId}")
	Call<SPResult> addAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

	/**
	 * A HEAD response has no body, so the answer for the tag comes back only as a status code and
	 * headers.
	 */
	@HEAD("/api/core/tag/password/{tag}")
	Call<Void> checkTagPassword(@Path("tag") String tag);

	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@POST("/api/core/tag/password")
	Call<SPResult> setTagPassword(@Body HashMap body);

	/**
	 * The tag goes in the path, while groupId is a String query parameter that Retrofit leaves out
	 * when it is null.
	 */
	@DELETE("/api/core/tag/password/{tag}")
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	Call<SPResult> deleteTagPassword(@Path("tag") String tag, @Query("groupId") String groupId);

	@DELETE("/api/core/tag/group/{tag}/{groupId}")
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	Call<SPResult> removeTagFromGroup(@Path("tag") String tag, @Path("groupId") UUID groupId);

	/**
	 * This path has no leading slash, unlike most routes here, so it resolves against the base
	 * URL's path rather than the host root.
	 */
	@POST("api/core/tag")
	Call<SPResult> createTag(@Body HashMap body);

	@POST("api/core/group/profile/image")
	Call<SPResult> uploadGroupImage(@Body MediaUploadPojo body);

	@DELETE("/api/core/group/member/{groupId}/{userId}")
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	Call<SPResult> removeMember(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

	/**
	 * The trailing slash is kept in the built URL, and no user id is sent, so the request names
	 * only the group.
	 */
	@DELETE("/api/core/group/member/{groupId}/")
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	Call<SPResult> removeMembers(@Path("groupId") UUID groupId);

	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@PUT("/api/core/group/member")
	Call<SPResult> updateMember(@Body HashMap body);


	/**
	 * There are two ways to add a member: addMember posts a map body, while this method puts both
	 * ids in the path and sends no body.
	 */
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@POST("/api/core/group/member/{groupId}/{userId}")
	Call<SPResult> addGroupMember(@Path("groupId") UUID groupId, @Path("userId") UUID userId);


	@Headers({"Content-Type:application/json", "Accept:application/json"})
	@POST("/api/core/group/superadmin/{groupId}/{userId}")
	Call<SPResult> addSuperAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

	@DELETE("/api/core/group/superadmin/{groupId}/{userId}")
	@Headers({"Content-Type:application/json", "Accept:application/json"})
	Call<SPResult> removeSuperAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);
}
