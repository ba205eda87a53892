package app.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads a Directions API answer: the length of its first route and the points along it.
 */
public class DirectionsParser {

    private DirectionsParser() {
    }

    /**
     * Returns the first route's length in metres (the sum of its legs) and adds the route's path,
     * decoded from each step's polyline, to routePoints. No route gives 0 and adds nothing.
     */
    public static float parseDistance(JSONObject directions, List<LatLng> routePoints) throws JSONException {
        JSONArray routes = directions.getJSONArray("routes");
        if (routes.length() == 0) {
            return 0f;
        }
        float distance = 0f;
        JSONArray legs = routes.getJSONObject(0).getJSONArray("legs");
        for (int i = 0; i < legs.length(); i++) {
            JSONObject leg = legs.getJSONObject(i);
            distance += (float) leg.getJSONObject("distance").getDouble("value");
            JSONArray steps = leg.getJSONArray("steps");
            for (int j = 0; j < steps.length(); j++) {
                String points = steps.getJSONObject(j).getJSONObject("polyline").getString("points");
                routePoints.addAll(PolyUtil.decode(points));
            }
        }
        return distance;
    }
}
