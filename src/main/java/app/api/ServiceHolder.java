/*
 * Holds Retrofit services built through ApiClient when the holder is constructed. The getter
 * returns that same instance on every call.
 */
package app.api;

public class ServiceHolder {

    private SearchBaseActivity api = ApiClient.getInstance().createService(SearchBaseActivity.class);

    public ChatApi getMediaService() {
        return mediaService;
    }

    private ChatApi mediaService = ApiClient.getInstance().createService(ChatApi.class);


}
