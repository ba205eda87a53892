/*
 * Uploads media for users, groups, public groups and the directory through Retrofit POST requests,
 * each sending a single model object as the body and reading an SPResult. The profile variants use
 * the same MediaUploadPojo body as their plain counterparts.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelMedia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MediaApi
{

    @POST("/api/core/media/user")
    @Headers("Accept:application/json")
    Call<SPResult> uploadUserMedia(@Body MediaUploadPojo mediaModel);

    @POST("/api/core/media/user/profile")
    @Headers("Accept:application/json")
    Call<SPResult> uploadUserProfileMedia(@Body MediaUploadPojo mediaModel);

    @POST("/api/core/media/group")
    @Headers("Accept:application/json")
    Call<SPResult> uploadGroupMedia(@Body MediaUploadPojo mediaModel);

    @POST("/api/core/media/public/group/")
    @Headers("Accept:application/json")
    Call<SPResult> uploadPublicGroupMedia(@Body MediaUploadPojo mediaModel);

    @POST("/api/core/media/group/profile")
    @Headers("Accept:application/json")
    Call<SPResult> uploadGroupProfileMedia(@Body MediaUploadPojo mediaModel);

    /**
     * This takes a ModelMedia instead of a MediaUploadPojo and declares no Accept header, unlike
     * the other uploads.
     */
    @POST("/api/core/directory/media")
    Call<SPResult> uploadDirectoryMedia(@Body ModelMedia mediaModel);
}
