/*
 * Stands in for Google's Places web API (maps.googleapis.com), which the location share screen
 * calls by its own address: the places Store.places holds, found around a point or by
 * name. While the debug base URL is set, ApiClient sends maps.googleapis.com calls to this server.
 *
 *   GET /maps/api/place/nearbysearch/json?location=lat,lng&radius=m
 *       {status, results: [{name, vicinity, geometry: {location: {lat, lng}}}]}, the places within
 *       radius metres, nearest first
 *   GET /maps/api/place/findplacefromtext/json?input=text&fields=...&locationbias=circle:m@lat,lng
 *       {status, candidates: [{name, formatted_address, geometry}]}, the places whose name holds the
 *       text (any case), those in the circle first, then nearest first (without a bias, nearest to
 *       0,0); each candidate holds only the fields asked for, and a field the API does not know is
 *       refused (INVALID_REQUEST)
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlacesEndpoints {

    /** The fields Find Place answers (basic, contact and atmosphere data). */
    private static final List<String> FIELDS = List.of("business_status", "formatted_address", "geometry", "icon",
            "name", "photos", "place_id", "plus_code", "types", "opening_hours", "price_level", "rating", "user_ratings_total");

    private PlacesEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("GET", "/maps/api/place/nearbysearch/json", call -> {
            String[] point = call.query("location").split(",");
            return answer("results", "vicinity", store, Double.parseDouble(point[0]), Double.parseDouble(point[1]),
                    Double.parseDouble(call.query("radius")), null);
        });

        server.route("GET", "/maps/api/place/findplacefromtext/json", call -> {
            String bias = call.query("locationbias") == null ? "circle:0@0,0" : call.query("locationbias");
            String[] circle = bias.substring(bias.indexOf(':') + 1).split("@");
            String[] point = circle[1].split(",");
            List<String> fields = List.of(call.query("fields").split(","));
            if (!FIELDS.containsAll(fields)) {
                return new LinkedHashMap<>(Map.of("status", "INVALID_REQUEST", "candidates", List.of()));
            }
            double lat = Double.parseDouble(point[0]);
            double lng = Double.parseDouble(point[1]);
            double radius = Double.parseDouble(circle[0]);
            Map<String, Object> answer = answer("candidates", "formatted_address", store, lat, lng,
                    Double.MAX_VALUE, call.query("input").toLowerCase());
            List<Map<String, Object>> candidates = (List<Map<String, Object>>) answer.get("candidates");
            candidates.sort(Comparator.comparing(p -> metres(lat, lng, (Map<?, ?>) p.get("geometry")) > radius));
            candidates.forEach(candidate -> candidate.keySet().retainAll(fields));
            return answer;
        });
    }

    private static Map<String, Object> answer(String key, String addressKey, Store store, double lat, double lng, double radius, String name) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> place : store.places) {
                double placeLat = ((Number) place.get("lat")).doubleValue();
                double placeLng = ((Number) place.get("lng")).doubleValue();
                if (metres(lat, lng, placeLat, placeLng) > radius
                        || (name != null && !String.valueOf(place.get("name")).toLowerCase().contains(name))) {
                    continue;
                }
                Map<String, Object> location = new LinkedHashMap<>();
                location.put("lat", placeLat);
                location.put("lng", placeLng);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("name", place.get("name"));
                result.put(addressKey, place.get("address"));
                result.put("geometry", new LinkedHashMap<>(Map.of("location", location)));
                found.add(result);
            }
        }
        found.sort(Comparator.comparingDouble(p -> metres(lat, lng, (Map<?, ?>) p.get("geometry"))));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        answer.put(key, found);
        return answer;
    }

    /** From the point to a place's geometry, in metres. */
    private static double metres(double lat, double lng, Map<?, ?> geometry) {
        Map<?, ?> at = (Map<?, ?>) geometry.get("location");
        return metres(lat, lng, (Double) at.get("lat"), (Double) at.get("lng"));
    }

    /** The distance between two points on the earth, in metres (haversine). */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
