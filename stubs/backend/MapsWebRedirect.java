/*
 * The setting that sends the app's calls to Google's maps web APIs (https://maps.googleapis.com,
 * whose addresses the code holds) to the backend stand-in on this machine (PlacesEndpoints): an
 * interceptor on the app's HTTP client (ApiClient's shared builder) that moves those requests to
 * the stand-in's base URL. The start and the test host install it with the stand-in's address.
 */
package backend;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class MapsWebRedirect implements Interceptor {

    private static final String HOST = "maps.googleapis.com";

    private static volatile HttpUrl target;

    private MapsWebRedirect() {
    }

    /** Sends the app's maps web API calls to the stand-in at baseUrl; installed once per process. */
    public static void install(String baseUrl) throws ReflectiveOperationException {
        target = HttpUrl.get(baseUrl);
        Field builder = Class.forName("app.api.ApiClient").getDeclaredField("clientBuilder");
        builder.setAccessible(true);
        OkHttpClient.Builder clientBuilder = (OkHttpClient.Builder) builder.get(null);
        for (Interceptor interceptor : clientBuilder.interceptors()) {
            if (interceptor instanceof MapsWebRedirect) {
                return;
            }
        }
        clientBuilder.interceptors().add(0, new MapsWebRedirect());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        if (!HOST.equals(url.host()) || target == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl moved = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(chain.request().newBuilder().url(moved).build());
    }
}
