/*
 * Declares chat, task-search, filter, poll, comment, assignee and delivery-status calls of the
 * core API as a Retrofit interface whose replies are read as SPResult. Retrofit.create supplies
 * the implementation, so each method only binds its arguments to the path, the query string or the
 * body. A returned Call sends nothing until execute or enqueue runs, and it runs once, so a retry
 * needs clone. Paths that start with a slash resolve from the host root, and the rest are appended
 * to the base URL path.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.AssigneePojo;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.ui.search.FullSearchQueryDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatApi {

    /**
     * The raw map is handed whole to the configured converter as the body, so its keys must match
     * what the server expects; nothing here checks them.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/chat")
    Call<SPResult> createChat(@Body HashMap createChatRequest);

    /**
     * The first argument fills GROUP_ID and the second fills CHAT_ID.
     */
    @GET("/api/core/groups/chats/{GROUP_ID}/{CHAT_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> getChat(@Path("GROUP_ID") UUID groupId, @Path("CHAT_ID") UUID chatId);

    /**
     * The first argument fills CHAT_PARTNER_ID. A null for either path value makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("/api/core/chat/all/{CHAT_PARTNER_ID}/{TIME_STAMP_OF_LAST_RECEIVED_CHAT}")
    @Headers("Accept:application/json")
    Call<SPResult> getAllChats(
            @Path("CHAT_PARTNER_ID") String groupId,
            @Path("TIME_STAMP_OF_LAST_RECEIVED_CHAT") Long timestamp);

    /**
     * A null timestamp drops the query parameter, which leaves a bare group path.
     */
    @GET("/api/core/groups/chats/{GROUP_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> getGroupChats(
            @Path("GROUP_ID") String groupId,
            @Query("timestamp") Long timestamp);

    @Headers("Accept:application/json")
    @POST("/api/core/chat/group")
    Call<SPResult> createGroupChat(@Body HashMap createGroupChatRequest);

    @DELETE("/api/core/chats/{groupId}/{chatId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteGroupChat(
            @Path("groupId") String groupId,
            @Path("chatId") String chatId);

    @DELETE("/api/core/chats/{chatId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteChat(
            @Path("chatId") String chatId);

    @DELETE("/api/core/form/answer/{GROUP_ID}/{FORM_ID}/{ANSWER_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteFormAnswer(
            @Path("GROUP_ID") String groupId,
            @Path("FORM_ID") String formId,
            @Path("ANSWER_ID") String answerId);


    /**
     * A List query value repeats the key, so chatIds ["a","b"] gives ?chatId=a&chatId=b, and an
     * empty list adds no chatId at all.
     */
    @GET("api/core/groups/chats/answers/{groupId}")
    @Headers("Accept:application/json")
    Call<SPResult> getChatAnswers(@Path("groupId") UUID groupId, @Query("chatId") List<String> chatIds);

    /**
     * The paging ints are always sent, so pageIndex 0 and pageSize 20 give
     * ?pageIndex=0&pageSize=20. searchUserTasks below differs only in its user path segment.
     */
    @Headers("Accept:application/json")
    @POST("api/core/tasks/creator/{companyId}")
    Call<SPResult> searchCreatorTasks(@Path("companyId") UUID companyId,@Body HashMap searchQuery, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @Headers("Accept:application/json")
    @POST("api/core/tasks/user/{companyId}")
    Call<SPResult> searchUserTasks(@Path("companyId") UUID companyId,@Body HashMap searchQuery, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    @Headers("Accept:application/json")
    @POST("api/core/filters")
    Call<SPResult> createFilter(@Body HashMap createFilterRequest);

    @PUT("api/core/filters")
    @Headers("Accept:application/json")
    Call<SPResult> updateFilter(@Body HashMap createFilterRequest);

    /**
     * UUIDs are written with toString and strings are percent-encoded, so an ownerId that contains
     * a space reaches the server with %20.
     */
    @DELETE("/api/core/filters/{companyId}/{ownerShipType}/{ownerId}/{filterId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteFilter(@Path("companyId") UUID companyId, @Path("ownerShipType") String ownerShipType, @Path("ownerId") String ownerId, @Path("filterId") UUID filterId);

    @Headers("Accept:application/json")
    @POST("/api/core/polls/votes")
    Call<SPResult> submitPollVote(@Body HashMap createPollVotesRequest);

    @Headers("Accept:application/json")
    @PUT("/api/core/polls/votes")
    Call<SPResult> updatePollVotes(@Body HashMap createPollVotesRequest);

    @GET("/api/core/polls/votes/{pollId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPollVotes(@Path("pollId") String pollId);

    /**
     * This PATCH has no body, so the poll id in the path is all that is sent.
     */
    @Headers("Accept:application/json")
    @PATCH("/api/core/polls/{pollId}")
    Call<SPResult> updatePoll(@Path("pollId") String pollId);

    @POST("/api/core/chat/comment")
    @Headers("Accept:application/json")
    Call<SPResult> postComment(@Body HashMap addChatCommentRequest);

    @POST("/api/core/groups/chats/assignees/{groupId}/{chatId}")
    @Headers("Accept:application/json")
    Call<SPResult> updateChatAssignees(@Path("groupId") String groupId,@Path("chatId") String chatId, @Body ArrayList<AssigneePojo> assignees);

    @POST("/api/core/entityDeliveryStatus")
    @Headers("Accept:application/json")
    Call<SPResult> createEntityDeliveryStatus(@Body EntityInfo info);

    /**
     * The trailing slash stays in the path, and a null entityType or groupId is left out of the
     * query.
     */
    @GET("api/core/entityDeliveryStatus/{entityId}/")
    @Headers("Accept:application/json")
    Call<SPResult> getEntityDeliveryStatus(@Path("entityId") UUID entityId, @Query("entityType") String entityType, @Query("groupId") String groupId);

    /**
     * The criteria travel in the body, while from and pageSize always go in the query. searchChats
     * below has the same shape under another path.
     */
    @POST("api/core/groups/chats/chatSearch")
    @Headers("Accept:application/json")
    Call<SPResult> searchGroupChats(@Body FullSearchQueryDto searchQuery, @Query("from") int from, @Query("pageSize") int pageSize);

    /**
     * The body is declared as Object, so the converter serializes it from whatever runtime type
     * the caller passes.
     */
    @POST("/api/core/auth/oauthlogin")
    @Headers("Accept:application/json")
    Call<SPResult> oauthLogin(@Body Object attr);

    @GET("/api/core/polls/results/{pollId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPollResults(@Path("pollId") String pollId);

    @POST("api/core/groups/chats/search")
    @Headers("Accept:application/json")
    Call<SPResult> searchChats(@Body FullSearchQueryDto searchQuery, @Query("from") int from, @Query("pageSize") int pageSize);

}
