/*
 * Retrofit calls that take a full URL for each call instead of a path under the base URL.
 */
package app.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface BlobStorageService
{
    @GET
    @Headers("Accept:application/json")
    Call<HashMap> getBlob(@Url String fileUrl);

    /**
     * The body streams a file and reports progress. Retrofit leaves out of the request any header
     * whose argument is null.
     */
    @PUT
    Call<Void> uploadBlob(@Header("content-type") String contentType, @Header("x-ms-blob-type") String blobType, @Url String fileUrl, @Body ProgressRequestBody progressRequestBody);
}
