/*
 * Retrofit calls for comments, likes, favorites and feed posts, each returning an SPResult.
 * Entities are addressed by an id in the path, with a type or paging value in the query. Retrofit
 * omits any query parameter whose argument is null.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.feedPost.LikePostObject;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SocialService
{
    @Headers("Accept:application/json")
    @POST("/api/core/comments")
    Call<SPResult> postComment(@Body HashMap hashMap);

    @GET("/api/core/likes/{entityId}")
    @Headers("Accept:application/json")
    Call<SPResult> getLikes(@Path("entityId") String postId, @Query("entityName") String type);

    @DELETE("/api/core/likes/{entityId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteLike(@Path("entityId") String postId, @Query("entityType") String type);

    @Headers("Accept:application/json")
    @POST("/api/core/navigation-nodes/favorites/{nodeId}")
    Call<SPResult> addFavorite(@Path("nodeId") UUID nodeId, @Query("companyId") UUID companyId, @Query("groupId") UUID groupId);

    @GET("/api/core/feeds/posts/{nodeId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPostsPage(@Path("nodeId") UUID nodeId, @Query("postId") String postId, @Query("limit") int limit);

    @Headers("Accept:application/json")
    @POST("/api/core/likes")
    Call<SPResult> addLike(@Body LikePostObject likePostObject);

    /**
     * Without a leading slash, this path is resolved against the base URL's path instead of the
     * host root. The same holds for the create and comment calls below.
     */
    @DELETE("api/core/feeds/posts/{nodeId}/{postId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteFeedPost(@Path("nodeId") String nodeId, @Path("postId") String postId);

    @GET("/api/core/feeds/posts/{nodeId}")
    @Headers("Accept:application/json")
    Call<SPResult> getFeedPosts(@Path("nodeId") UUID nodeId);

    /**
     * A null hash leaves the x-callevik-hash header out of the request.
     */
    @Headers("Accept:application/json")
    @POST("api/core/feeds/posts")
    Call<SPResult> createFeedPost(@Header("x-callevik-hash") String hash, @Body SPNewsFeedModel spNewsFeedModel);

    @GET("api/core/comments/{entityId}")
    @Headers("Accept:application/json")
    Call<SPResult> getComments(@Path("entityId") String postId, @Query("entityType") String type);
}
