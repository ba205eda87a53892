/*
 * Collects core and search API endpoints for forms, form answers and their versions, trackers,
 * payments, tasks, master data and workflow assignees, each declared as a Retrofit method
 * returning Call<SPResult>. Arguments are bound by annotation rather than by position, so the body
 * may come before the path values, as in updateFormAnswerTasks. Most identifiers are UUIDs written
 * into path segments with toString, and a few are strings. A request only runs once the returned
 * Call is executed or enqueued.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.TrackerData;
import com.callevik.android.models.payment.PaymentRequestBody;
import com.callevik.android.models.payment.PaymentVerificationRequestBody;
import com.callevik.android.ui.main.assignee.AssigneesActionPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FormApi
{

    @Headers("Accept:application/json")
    @PUT("/api/core/forms/answers/tasks/{groupId}/{formId}/{answerId}")
    Call<SPResult> updateFormAnswerTasks(@Body ActionValue action, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId);

    /**
     * The picked form id fills the pickedformId segment and the map becomes the body. Both ids are
     * strings here, unlike the UUID-typed form methods.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/groups/chats/forward/{groupId}/{pickedformId}")
    Call<SPResult> forwardGroupChat(
            @Path("groupId") String groupId,
            @Path("pickedformId") String formId,
            @Body HashMap forwardRequest);

    @Headers("Accept:application/json")
    @POST("/api/core/form")
    Call<SPResult> createForm(@Body HashMap createFormRequest);

    /**
     * A null isScheduled leaves the scheduled parameter out entirely, while true or false is sent
     * as ?scheduled=true or ?scheduled=false.
     */
    @Headers("Accept:application/json")
    @POST("api/core/forms/answers")
    Call<SPResult> createFormAnswer(@Body ModelFormAnswer modelFormAnswer, @Query("scheduled") Boolean isScheduled);

    /**
     * This shares its path with createFormAnswer and differs only in the verb; no scheduled flag
     * is sent.
     */
    @PUT("api/core/forms/answers")
    @Headers("Accept:application/json")
    Call<SPResult> updateFormAnswer(@Body ModelFormAnswer formAnswer);

    @GET("/api/core/form/{groupId}/{formId}")
    @Headers("Accept:application/json")
    Call<SPResult> getForm(@Path("groupId") UUID groupId, @Path("formId") UUID formId);


    @GET("/api/core/form/answer/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getFormAnswer(@Path("groupId") UUID groupId, @Path("formId") UUID formId,
                                 @Path("answerId") UUID answerId);

    @GET("/api/core/groups/chats/hierarchy/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getFormAnswerHierarchy(@Path("groupId") UUID groupId, @Path("formId") UUID formId,
                                          @Path("answerId") UUID answerId);

    @GET("api/core/form/answer/html/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getFormAnswerHtml(@Path("groupId") UUID groupId, @Path("formId") UUID formId,
                                     @Path("answerId") UUID answerId);

    /**
     * Both times are primitive longs, so they cannot be null and are written as plain digits, for
     * example 1000 becomes /1000.
     */
    @GET("api/core/form/answers/{groupId}/{formId}/{startTime}/{endTime}")
    @Headers("Accept:application/json")
    @Deprecated
    Call<SPResult> getFormAnswers(@Path("groupId") UUID groupId, @Path("formId") UUID formId,
                                  @Path("startTime") long startTime, @Path("endTime") long endTime);

    /**
     * This uses the same path as getFormAnswers. The extra user string is added as ?user=..., or
     * left out when it is null.
     */
    @GET("api/core/form/answers/{groupId}/{formId}/{startTime}/{endTime}")
    @Headers("Accept:application/json")
    @Deprecated
    Call<SPResult> getFormAnswersByUser(@Path("groupId") UUID groupId, @Path("formId") UUID formId,
                                        @Path("startTime") long startTime,
                                        @Path("endTime") long endTime,
                                        @Query("user") String user);

    /**
     * The int version fills the last segment and the trailing slash is kept, so version 3 gives
     * .../3/.
     */
    @GET("/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/{versionNumber}/")
    @Headers("Accept:application/json")
    Call<SPResult> getFormAnswerVersion(@Path("groupId") UUID groupId, @Path("formId") UUID formId,
                                        @Path("answerId") UUID answerId,
                                        @Path("versionNumber") int versionNumber);

    /**
     * The float distance becomes text through String.valueOf, so 2.5f appears in the path as 2.5.
     * The date string is placed after percent-encoding, and the tracker samples travel in the
     * body. No Accept header is declared here.
     */
    @POST("api/core/tracker/distance/{group_id}/{tracker_id}/{date}/{distance}")
    Call<SPResult> addTrackerDistance(@Path("group_id") UUID groupId,
                                      @Path("tracker_id") UUID trackerId,
                                      @Path("date") String date,
                                      @Path("distance") float distance,
                                      @Body ArrayList<TrackerData> trackerDataList);

    /**
     * startTime and endTime are strings here, so whatever format the caller builds is what lands
     * in the path.
     */
    @GET("api/core/tracker/data/{group_id}/{tracker_id}/{user_id}/{startTime}/{endTime}")
    @Headers("Accept:application/json")
    Call<SPResult> getTrackerData(@Path("group_id") UUID groupId,
                                  @Path("tracker_id") UUID trackerId,
                                  @Path("user_id") UUID userId,
                                  @Path("startTime") String startTime,
                                  @Path("endTime") String endTime);

    @POST("api/search/aggregate/field")
    @Headers("Accept:application/json")
    Call<SPResult> aggregateFormField(@Body FormSearchQuery searchQuery);

    /**
     * This uses the same ModelFormAnswer body as createFormAnswer but targets the public path and
     * sends no scheduled flag.
     */
    @POST("api/core/form/answer/public")
    @Headers("Accept:application/json")
    Call<SPResult> createPublicFormAnswer(@Body ModelFormAnswer modelFormAnswer);

    @GET("/api/core/form/public/{groupId}/{formId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPublicForm(@Path("groupId") UUID groupId, @Path("formId") UUID formId);

    @POST("/api/core/workflows/payments/order")
    @Headers("Accept:application/json")
    Call<SPResult> createPaymentOrder(@Body PaymentRequestBody paymentRequestBody);

    @POST("/api/core/workflows/payments/verify")
    @Headers("Accept:application/json")
    Call<SPResult> verifyPayment(@Body PaymentVerificationRequestBody paymentVerificationRequestBody);

    /**
     * updateTask and createTask below send the same ModelTask body to the same path and differ
     * only in PUT versus POST.
     */
    @PUT("/api/core/tasks/")
    @Headers("Accept:application/json")
    Call<SPResult> updateTask(@Body ModelTask taskPojo);

    @POST("/api/core/tasks/")
    @Headers("Accept:application/json")
    Call<SPResult> createTask(@Body ModelTask taskPojo);

    @DELETE("/api/core/tasks/{companyId}/{taskId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteTask(@Path("companyId") String companyId, @Path("taskId") UUID taskId);

    @GET("/api/core/users/")
    @Headers("Accept:application/json")
    Call<SPResult> getUsers();

    /**
     * This posts a request object to the masters path, whereas searchMasterData below uses GET
     * with its criteria in the query string.
     */
    @POST("/api/search/masters/data/{masterId}/{groupId}/{formId}")
    @Headers("Accept:application/json")
    Call<SPResult> searchMastersData(@Body MasterDataRequestDto request, @Path("masterId") UUID masterId, @Path("groupId") UUID groupId, @Path("formId") UUID formId);

    /**
     * Each nullable query value is dropped when it is null, so updatedOn null, size 20 and
     * searchString "ab" produce ?size=20&key=ab.
     */
    @GET("api/search/master/data/{masterId}/{groupId}/{formId}")
    Call<SPResult> searchMasterData(@Path("masterId") UUID masterId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("updatedOn") Long updatedOn, @Query("size") Integer size, @Query("key") String searchString);

    /**
     * The raw list is serialized whole by the configured converter.
     */
    @POST("api/core/tracker/data/{groupId}/{trackerId}")
    @Headers("Accept:application/json")
    Call<SPResult> updateTrackerData(@Path("groupId") UUID groupId, @Path("trackerId") UUID trackerId, @Body ArrayList trackerData);

    /**
     * The map is typed String to Object, so values of any type are serialized by the converter
     * under their keys.
     */
    @POST("/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/")
    @Headers("Accept:application/json")
    Call<SPResult> updateFormAnswerChanges(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId, @Body HashMap<String, Object> formAnswerAuditBody);

    /**
     * addWorkflowAssignees and updateWorkflowAssignees below post to the same path. They differ
     * only in body type: an AssigneesActionPojo here and a raw map there.
     */
    @POST("/api/core/workflows/assignees/{companyId}/{groupId}/{FormId}/{AnswerId}")
    @Headers("Accept:application/json")
    Call<SPResult> addWorkflowAssignees(@Body AssigneesActionPojo assigneesActionPojo,@Path("companyId") UUID companyId,@Path("groupId") UUID groupId,@Path("FormId") UUID formId, @Path("AnswerId") UUID answerId );

    /**
     * No Accept header is declared here, unlike most calls in this interface.
     */
    @GET("api/core/companies/masters/users/{CompanyId}/{companyMasterId}")
    Call<SPResult> getCompanyMasterUsers(@Path("CompanyId") UUID companyId,@Path("companyMasterId")UUID companyMasterId);

    @POST("/api/core/workflows/assignees/{companyId}/{groupId}/{FormId}/{AnswerId}")
    @Headers("Accept:application/json")
    Call<SPResult> updateWorkflowAssignees(@Body HashMap updateAssigneesActionRequest,@Path("companyId") UUID companyId,@Path("groupId") UUID groupId,@Path("FormId") UUID formId, @Path("AnswerId") UUID answerId );

    /**
     * This takes the same four path ids as the assignee calls, but uses the status path with an
     * ActionValue body.
     */
    @POST("/api/core/workflows/status/{companyId}/{groupId}/{FormId}/{AnswerId}")
    @Headers("Accept:application/json")
    Call<SPResult> updateWorkflowStatus(@Body ActionValue updateStatusActionRequest,@Path("companyId") UUID companyId,@Path("groupId") UUID groupId,@Path("FormId") UUID formId, @Path("AnswerId") UUID answerId );

}
