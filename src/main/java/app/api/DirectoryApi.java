/*
 * Declares Retrofit endpoints for media directories: listing the importable ones for an owner,
 * listing, creating, deleting and importing directories and their media, uploading media and
 * company documents, and fetching a link preview. Every identifier here is passed as a String, and
 * every path begins with a slash.
 */
package app.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelMediaDirectory;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DirectoryApi {
	@GET("/api/core/directory/importable/all/{ownerId}")
	@Headers("Accept:application/json")
	Call<SPResult> getImportableDirectories(@Path("ownerId") String ownerId);

	@GET("/api/core/directory/media/all/{groupId}/{directoryId}")
	@Headers("Accept:application/json")
	Call<SPResult> getDirectoryMedia(@Path("groupId") String groupId, @Path("directoryId") String directoryId);

	@POST("/api/core/directory")
	@Headers("Accept:application/json")
	Call<SPResult> createDirectory(@Body ModelMediaDirectory dir);

	@DELETE("/api/core/directory/media/{groupId}/{directoryId}/{mediaId}")
	@Headers("Accept:application/json")
	Call<SPResult> deleteDirectoryMedia(@Path("groupId") String groupId, @Path("directoryId") String directoryId, @Path("mediaId") String mediaId);

	@DELETE("/api/core/directory/{groupId}/{directoryId}")
	@Headers("Accept:application/json")
	Call<SPResult> deleteDirectory(@Path("groupId") String groupId, @Path("directoryId") String directoryId);

	/**
	 * Mind the order here: directoryId comes before groupId in this URL, the reverse of the two
	 * delete routes.
	 */
	@POST("/api/core/directory/import/{directoryId}/{groupId}")
	@Headers("Accept:application/json")
	Call<SPResult> importDirectory(@Path("directoryId") String directoryId, @Path("groupId") String groupId);

	/**
	 * Both upload methods send the whole MediaUploadPojo as the request body through the
	 * configured converter, and neither takes a path parameter.
	 */
	@POST("/api/core/media/directory")
	@Headers("Accept:application/json")
	Call<SPResult> uploadDirectoryMedia(@Body MediaUploadPojo media);

	@POST("/api/core/media/company/doc")
	@Headers("Accept:application/json")
	Call<SPResult> uploadCompanyDoc(@Body MediaUploadPojo media);

	/**
	 * The url is percent-encoded as a query value, so a ? or & inside it does not split the outer
	 * query string.
	 */
	@GET("/api/core/links/preview")
	@Headers("Accept:application/json")
	Call<SPResult> getLinkPreview(@Query("url") String url);
}
