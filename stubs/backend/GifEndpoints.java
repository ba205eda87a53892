/*
 * Stands in for Giphy's GIF search web API, which the GIF picker (the Giphy SDK's dialog)
 * calls: the GIFs Store.gifs holds, found by a word of their title. The picker's address setting
 * ("giphy.api.base") points it here; a GIF's file is served from Store.blobs (GET /blob/{blobId}).
 *
 *   GET /v1/gifs/search?api_key=&q=text   {data: [{id, title, url, images: {original: {url}}}]}, the
 *                                         GIFs whose title holds the text (any case)
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GifEndpoints {

    private GifEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        server.route("GET", "/v1/gifs/search", call -> {
            String text = call.query("q") == null ? "" : call.query("q").toLowerCase();
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> gif : store.gifs) {
                    if (!String.valueOf(gif.get("title")).toLowerCase().contains(text)) {
                        continue;
                    }
                    Map<String, Object> found = new LinkedHashMap<>();
                    found.put("id", gif.get("blobId"));
                    found.put("title", gif.get("title"));
                    found.put("url", call.baseUrl() + "gifs/" + gif.get("blobId"));
                    found.put("images", Map.of("original", Map.of("url", call.baseUrl() + "blob/" + gif.get("blobId"))));
                    data.add(found);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("data", data);
            return answer;
        });
    }
}
