/*
 * Stands in for Google's Maps web API (maps.googleapis.com), which the app calls through its own
 * HTTP client; while the session's debug base URL is set, ApiClient sends those calls to this
 * server. The Directions API:
 *
 *   GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng&waypoints=lat,lng|...&mode=
 *        MapFragment.fetchRouteDistance: one route through the points in order (origin, each
 *        waypoint, destination), a leg from each point to the next whose length is the
 *        great-circle distance in metres and whose one step's path (an encoded polyline, as the
 *        API gives it) runs straight between the two points
 */
package backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapsEndpoints {

    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private MapsEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/maps/api/directions/json", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            List<Map<String, Object>> routes = new ArrayList<>();
            answer.put("routes", routes);
            if (call.query("origin") == null || call.query("destination") == null) {
                answer.put("status", "INVALID_REQUEST");
                return answer;
            }
            List<LatLng> points = new ArrayList<>();
            points.add(point(call.query("origin")));
            if (call.query("waypoints") != null) {
                for (String waypoint : call.query("waypoints").split("\\|")) {
                    if (!waypoint.isEmpty()) {
                        points.add(point(waypoint));
                    }
                }
            }
            points.add(point(call.query("destination")));
            List<Map<String, Object>> legs = new ArrayList<>();
            for (int i = 1; i < points.size(); i++) {
                List<LatLng> path = Arrays.asList(points.get(i - 1), points.get(i));
                Map<String, Object> distance = new LinkedHashMap<>();
                distance.put("value", Math.round(metres(points.get(i - 1), points.get(i))));
                Map<String, Object> polyline = new LinkedHashMap<>();
                polyline.put("points", PolyUtil.encode(path));
                Map<String, Object> step = new LinkedHashMap<>();
                step.put("distance", distance);
                step.put("polyline", polyline);
                Map<String, Object> leg = new LinkedHashMap<>();
                leg.put("distance", distance);
                leg.put("steps", Arrays.asList(step));
                legs.add(leg);
            }
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("legs", legs);
            routes.add(route);
            answer.put("status", "OK");
            return answer;
        });
    }

    /** "lat,lng" */
    private static LatLng point(String latLng) {
        String[] parts = latLng.split(",");
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    /** The great-circle (haversine) distance. */
    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
