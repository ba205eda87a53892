/*
 * Shows one tracked person's location history on a Google map in two modes: a heat map, drawn as
 * soon as the map is ready, and a route, chosen with a radio button. Route mode clears the map and
 * starts RouteLoadTask, which thins the points by distance and speed, asks the Directions web
 * service for the road distance of batches of points, and shows the total in kilometres. Markers
 * and the route polyline are drawn from the thinned points, and a check box switches between all
 * of them and a sparser subset. Every drawing method needs mapDelegate, which is set only in
 * onMapReady.
 */
package com.callevik.android.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.ui.IconGenerator;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.models.ModelOverlay;
import com.callevik.android.models.TrackerData;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

import app.util.AppUtils;
import app.util.CollectionUtils;
import app.util.DirectionsParser;
import di.AppComponent;
import dialogs.ContactPickerDialog;
import app.api.ApiClient;
import app.api.BlobStorageService;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

public class MapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Raw points handed in by setTrackerData. They are read by the heat map, by the marker
     * filtering and, through getTrackerData, by RouteLoadTask on its background thread.
     */
    ArrayList<TrackerData> trackerData;
    FragmentManager fragmentHost;
    /**
     * Overlay added by drawHeatMap and removed by RouteLoadTask once the route has loaded, so
     * drawHeatMap must have run first; onMapReady makes sure it does.
     */
    TileOverlay heatMapOverlay;
    @BindView(R.id.distanceCoveredTextView)
    TextView distanceCoverdTextView;
    @BindView(R.id.showRouteMap)
    RadioButton showRouteMap;
    @BindView(R.id.heatMapBtn)
    RadioButton showHeatMapBtn;
    @BindView(R.id.showLessCheckBox)
    CheckBox checkBox;
    ActivityTrackerInfo trackerActivity;
    /**
     * Static, so RouteLoadTask can write it from its background thread. It is reset to zero before
     * each computation and holds kilometres.
     */
    static float routeDistance;
    Boolean routeMode = Boolean.TRUE;
    /**
     * Points filtered by distance and speed, built on the first showMarkers call and reused on
     * every later call, even if trackerData has changed since.
     */
    ArrayList<TrackerData> filteredData;
    PolylineOptions routePolyline = null;
    /**
     * Route vertices shared by all instances. computeTotalDistance replaces this with a new list
     * and passes it to DirectionsParser.parseDistance, and redrawPolyline draws whatever it holds.
     */
    static List<LatLng> routePoints;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.overLaytextView)
    TextView overlaytextView;
    /**
     * Switches to route mode. It leaves the check box unchecked, so the first drawing shows every
     * marker, and unchecks the heat map button. It clears the map and starts a fresh routePoints
     * list before RouteLoadTask runs. The progress shown here is dismissed in
     * RouteLoadTask.onPostExecute.
     */
    private void loadRoute(Boolean routeMode) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(false);
        showHeatMapBtn.setChecked(false);
        mapDelegate.clear();
        routePoints = new ArrayList<LatLng>();
        AppUtils.showProgressOnUiThread("Loading Route Map");
        RouteLoadTask task = new RouteLoadTask(this, routeMode);
        task.execute();
    }

    /**
     * Distance in metres between two coordinates, found by wrapping each coordinate in a Location
     * and calling distanceTo.
     */
    public static float distanceBetween(LatLng latLng1, LatLng latLng2) {
        Location loc1 = new Location("");
        loc1.setLatitude(latLng1.latitude);
        loc1.setLongitude(latLng1.longitude);

        Location loc2 = new Location("");
        loc2.setLatitude(latLng2.latitude);
        loc2.setLongitude(latLng2.longitude);

        return loc1.distanceTo(loc2);
    }

    /**
     * Keeps only points more than 1000 m from the last kept point, not from the point just before,
     * so a slow drift is kept once it adds up. The list must not be empty, since get(0) would
     * throw. The result is passed on to filterByTime. Example: points at 0, 600, 1200 and 1500 m
     * along a line keep 0 and 1200, and 1500 is then appended as the last point.
     */
    public static ArrayList<TrackerData> filterByDistance(ArrayList<TrackerData> trackerData) {

        ArrayList<TrackerData> filteredDataByDistance = new ArrayList<>();

        TrackerData first = trackerData.get(0);

        filteredDataByDistance.add(first);

        for (int i = 1; i < trackerData.size(); i++) {

            TrackerData next = trackerData.get(i);

            float distance = distanceBetween(next.getLatLong(), first.getLatLong());
            Log.d("distance in meters", "distance :" + distance);

            if (distance > 1000) {
                filteredDataByDistance.add(next);
                first = next;
            }
        }

        // The final point is always appended so the route ends where the data ends, even when the
        // loop has just added it too.
        filteredDataByDistance.add(trackerData.get(trackerData.size() - 1));
        Log.d("total points", filteredDataByDistance.size() + "");

        filteredDataByDistance = filterByTime(filteredDataByDistance);

        Log.d("total points-filtering", filteredDataByDistance.size() + "");

        return filteredDataByDistance;
    }

    // Drops points whose speed deviates too far from the running average speed.
    public static ArrayList<TrackerData> filterByTime(ArrayList<TrackerData> trackerData) {

        // Walks the points once and compares each candidate with the last kept point and a
        // reference speed. A candidate that passes is kept. A candidate that fails is not added,
        // and the last kept point is removed instead. The first point is always taken as the
        // start.
        ArrayList<TrackerData> filteredDataByAvgSpeed = new ArrayList<>();

        filteredDataByAvgSpeed.add(trackerData.get(0));

        // Index in the filtered list of the point the next candidate is measured from. It follows
        // the list's last element and becomes -1 once removals have emptied the list.
        int indexOfFirstElement = 0;
        Float AvgSpeed;
        // Reference speed in metres per second: the speed from the first kept point to the newest
        // kept one.
        Float speedOfFirstElement = 0.0f;

        SimpleDateFormat simpleDateFormat;
        // Pattern for device times with milliseconds and a numeric zone offset. parseTimeSeconds
        // falls back to epoch milliseconds for strings that do not match it.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

        for (int i = 1; i < trackerData.size(); i++) {

            // After every kept point has been removed, the current candidate starts a new list
            // without any speed check, and the reference speed is reset.
            if (indexOfFirstElement < 0) {
                filteredDataByAvgSpeed.add(trackerData.get(i));
                indexOfFirstElement = 0;
                speedOfFirstElement = 0.0f;
                continue;
            }

            float distance = distanceBetween(filteredDataByAvgSpeed.get(indexOfFirstElement).getLatLong(), trackerData.get(i).getLatLong());

            Long firstElementTime = parseTimeSeconds(filteredDataByAvgSpeed.get(indexOfFirstElement).getDeviceTime(), simpleDateFormat);
            Long nextElementTime = parseTimeSeconds(trackerData.get(i).getDeviceTime(), simpleDateFormat);

            // Two points in the same second would divide by zero below, so filtering stops here
            // and the points that follow are left out of the result.
            if (firstElementTime.equals(nextElementTime))
                return filteredDataByAvgSpeed;

            // Speed in metres per second; abs makes the order of the two times irrelevant.
            // Example: 300 m over 60 s gives 5.
            AvgSpeed = Math.abs(distance / (firstElementTime - nextElementTime));

            // While only the start point is kept, the reference speed is this segment's own speed.
            // The variance check then passes, so the candidate only has to stay under 30 m/s.
            if (indexOfFirstElement == 0) {
                speedOfFirstElement = AvgSpeed;
            }

            // intValue truncates the speed, so 5.9 m/s counts as 5 and gets a tolerance of 25.
            int patternRecognitionRange = speedIntervalFor(speedOfFirstElement.intValue());
            // Signed, so a slower candidate always meets the tolerance; only speed-ups are
            // limited.
            float speedVariance = AvgSpeed - speedOfFirstElement;

            // Example: a reference of 15 m/s has a tolerance of 10. A candidate at 24 m/s is kept
            // (24 - 15 = 9), while one at 26 m/s, or any at 30 m/s or more, is rejected.
            if ((speedVariance < patternRecognitionRange) && AvgSpeed < 30) {
                filteredDataByAvgSpeed.add(trackerData.get(i));
                indexOfFirstElement++;
                // After a point is kept, the reference speed becomes the average over the whole
                // kept stretch, from the first kept point to this one, not the last segment's
                // speed.
                float distanceBetweenFirstAndNext = distanceBetween(filteredDataByAvgSpeed.get(0).getLatLong(), trackerData.get(i).getLatLong());

                Long firstElementTimeNew = parseTimeSeconds(filteredDataByAvgSpeed.get(0).getDeviceTime(), simpleDateFormat);
                Long nextElementTimeNew = parseTimeSeconds(trackerData.get(i).getDeviceTime(), simpleDateFormat);

                if (firstElementTimeNew.equals(nextElementTimeNew))
                    return filteredDataByAvgSpeed;

                speedOfFirstElement = Math.abs(distanceBetweenFirstAndNext / (firstElementTimeNew - nextElementTimeNew));
            } else {
                // On rejection the last kept point is dropped and the next candidate is measured
                // from the point before it. The rejected candidate stays out.
                filteredDataByAvgSpeed.remove(indexOfFirstElement);
                indexOfFirstElement--;
            }
        }
        return filteredDataByAvgSpeed;
    }

    // Allowed speed deviation for the given speed.
    private static int speedIntervalFor(int speed) {
        // Slower speeds get wider tolerances: 1 to 5 gives 25, 6 to 10 gives 20, 11 to 20 gives
        // 10.
        if (speed > 0 && speed <= 5)
            return 25;

        if (speed > 5 && speed <= 10)
            return 20;

        if (speed > 10 && speed <= 20)
            return 10;

        // Zero, negative speeds and anything above 20 all get the narrowest tolerance, 5.
        return 5;
    }

    /**
     * Asks the Directions service for the road distance through the given points. The first point
     * is the origin, the last the destination and the rest are waypoints. It returns metres as
     * parsed by DirectionsParser, or 0 for an empty list, an unsuccessful first response, or a
     * JSON or I/O failure. The requests are synchronous, so this must run off the main thread, as
     * RouteLoadTask does.
     */
    private static float fetchRouteDistance(ArrayList<TrackerData> trackerData) {
        StringBuilder url = new StringBuilder();

        float minMaxDistance = 0f;

        if (trackerData.size() > 0) {
            int lastPosition = trackerData.size() - 1;
            url.append("origin=");
            url.append(trackerData.get(0).getLatitude());
            url.append(",");
            url.append(trackerData.get(0).getLongitude());

            url.append("&destination=");
            url.append(trackerData.get(lastPosition).getLatitude());
            url.append(",");
            url.append(trackerData.get(lastPosition).getLongitude());
            url.append("&sensor=false");
            url.append("&waypoints=");


            for (int i = 1; i < lastPosition; i++) {
                TrackerData td = trackerData.get(i);
                url.append(td.getLatitude());
                url.append(",");
                url.append(td.getLongitude());
                // Each waypoint ends with %7C, the URL-encoded '|' separator, so the query carries
                // a trailing one whenever there are intermediate points.
                url.append("%7C");
            }

            String query = url.toString();
            BlobStorageService blobStorageService = ApiClient.getInstance().createService(BlobStorageService.class);

            // Walking is requested first, with the full URL passed through the generic getBlob
            // call.
            Call<HashMap> call = blobStorageService.getBlob(directionsUrl + query + "&mode=walking");

            try {
                Response<HashMap> response = call.execute();

                if (response.isSuccessful()) {

                    // The body arrives as a map and is written back to a JSON string so that
                    // org.json can walk it.
                    String bodyJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(response.body());

                    JSONObject responseJSON = new JSONObject(bodyJson);

                    JSONArray routesArray = responseJSON.getJSONArray("routes");

                    // Fall back to a driving route when no walking route exists
                    if (routesArray.length() == 0) {
                        call = blobStorageService.getBlob(directionsUrl + query + "&mode=driving");
                        response = call.execute();
                    }

                    // If the driving retry fails, responseJSON still holds the walking result with
                    // no routes, and that is what gets parsed.
                    if (response.isSuccessful()) {
                        bodyJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(response.body());

                        responseJSON = new JSONObject(bodyJson);
                    }

                    // The shared routePoints list is passed along with each batch's response, and
                    // redrawPolyline later draws it.
                    minMaxDistance = DirectionsParser.parseDistance(responseJSON, routePoints);
                }

            } catch (JSONException | IOException e) {
                AppUtils.reportException(e);
                e.printStackTrace();
            }

        }
        return minMaxDistance;
    }

    // Sums the route distances of batches of ten points; the result is in km.
    public static float computeTotalDistance(ArrayList<TrackerData> trackerData) {

        // Batch distances are added to an int, so each batch's metres are truncated: 1234.7 m adds
        // 1234.
        int totalDistance = 0;
        // Batch size: each Directions request carries at most ten points, origin and destination
        // included.
        int distance_off_THRESHOLD = 10;

        // A fresh shared list is started before any batch request is made.
        routePoints = new ArrayList<>();

        ArrayList<TrackerData> data = filterByDistance(trackerData);

        ArrayList<TrackerData> datatemp = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {

            // A full batch is sent, and the next batch starts with its last point so that
            // consecutive legs join. Example: 25 filtered points give batches 0 to 9, 9 to 18 and
            // 18 to 24, which is three requests.
            if (datatemp.size() == distance_off_THRESHOLD && i > 0) {
                totalDistance += fetchRouteDistance(datatemp);
                TrackerData vertex = datatemp.get(9);
                datatemp = new ArrayList<>();
                datatemp.add(vertex);
            }

            datatemp.add(data.get(i));

        }

        if (datatemp.size() > 0)
            totalDistance += fetchRouteDistance(datatemp);


        // Metres to kilometres: 12345 m gives 12.345.
        return totalDistance / 1000f;
    }

    /**
     * Returns whole seconds since the epoch. A formatted time is parsed with the given pattern;
     * any other string is read as epoch milliseconds, so 1500000 gives 1500. Integer division
     * drops the leftover milliseconds. A string that fits neither form throws
     * NumberFormatException, which is not caught here.
     */
    public static Long parseTimeSeconds(String timeString, SimpleDateFormat simpleDateFormat) {
        Long convertedTime;
        try {
            convertedTime = simpleDateFormat.parse(timeString).getTime() / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
            convertedTime = Long.parseLong(timeString) / 1000;
        }

        return convertedTime;
    }

    /**
     * Base endpoint; fetchRouteDistance appends the origin, destination, waypoints and mode.
     */
    static String directionsUrl = "https://maps.googleapis.com/maps/api/directions/json?";

    /**
     * Adds one red marker labelled A for each form-answer overlay. The marker's title is the
     * answer's name, and its snippet gives the creator and the creation time. The camera moves to
     * each marker in turn and ends on the last one. Needs mapDelegate to be set.
     */
    public void showOverlays(ArrayList<ModelOverlay> overlays) {
        for (ModelOverlay overlay : overlays) {

            mapDelegate.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(overlay.latLng));

            Date date = overlay.modelFormAnswer.getCreatedOn();
            IconGenerator iconGenerator = new IconGenerator(getContext());
            iconGenerator.setColor(Color.RED);
            iconGenerator.setTextAppearance(R.style.MapTextView);
            com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory
                    .fromBitmap(iconGenerator.makeIcon("A"));

            // Formats using the device's default locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            mapDelegate.addMarker(new com.google.android.gms.maps.model.MarkerOptions().icon(bitmapDescriptor).
                    position(overlay.latLng).title(overlay.modelFormAnswer.getName())
                    .snippet(overlay.modelFormAnswer.getCreatedByName() + " on "
                            + simpleDateFormat.format(date)));

            // The map holds a single adapter, so each iteration replaces the previous one with an
            // identical one. getInfoWindow builds the whole window, a bold centred title over a
            // grey snippet, so getInfoContents is never used and returns null.
            mapDelegate.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override

                public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {

                    LinearLayout info = new LinearLayout(requireActivity());
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(requireActivity());
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(requireActivity());
                    snippet.setTextColor(Color.GRAY);
                    snippet.setText(marker.getSnippet());

                    info.addView(title);
                    info.addView(snippet);

                    return info;
                }


            });

            // Tapping an info window shows the marker's title in a toast.
            mapDelegate.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                    Toast.makeText(requireActivity(), marker.getTitle(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * If this is called before onMapReady, the first heat map shows these points; otherwise the
     * first heat map is empty. filteredData is not reset here.
     */
    public void setTrackerData(ArrayList<TrackerData> trackerData) {
        this.trackerData = trackerData;
    }

    public void setFragmentHost(FragmentManager fragmentHost){
        this.fragmentHost = fragmentHost;
    }

    /**
     * Adds one marker per point, numbered from 1 in list order. The title comes from getWifi, and
     * the snippet lists time, network, provider and accuracy on separate lines. The camera jumps
     * to each point at zoom 11 and ends on the last one. Device times must be epoch milliseconds
     * here, since they are read with Long.parseLong.
     */
    public void drawMarkers(ArrayList<TrackerData> trackerData) {

        int i = 1;

        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(11);
        LatLng latLng;
        for (TrackerData td : trackerData) {
            latLng = new LatLng(td.getLatitude(), td.getLongitude());
            mapDelegate.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));

            mapDelegate.animateCamera(cameraUpdate);
            Date date = new Date(Long.parseLong(td.getDeviceTime()));
            IconGenerator iconGenerator = new IconGenerator(getContext());
            iconGenerator.setColor(R.color.colorAccent);
            iconGenerator.setTextAppearance(R.style.MapTextView);
            com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory
                    .fromBitmap(iconGenerator.makeIcon(Integer.toString(i++)));

            mapDelegate.addMarker(new com.google.android.gms.maps.model.MarkerOptions().icon(bitmapDescriptor).
                    position(latLng).title(td.getWifi())
                    .snippet(date.toString() + "\n" + td.getNetwork() + "\n" + td.getProvider() + "\n" + "Accuracy : " + td.getAccuracy() + "\n"));


            // The snippet TextView keeps the line breaks, so each value shows on its own line.
            mapDelegate.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override

                public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {

                    LinearLayout info = new LinearLayout(requireActivity());
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(requireActivity());
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(requireActivity());
                    snippet.setTextColor(Color.GRAY);
                    snippet.setText(marker.getSnippet());

                    info.addView(title);
                    info.addView(snippet);

                    return info;
                }


            });

            mapDelegate.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                    Toast.makeText(requireActivity(), marker.getTitle(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * Switches to heat-map mode. It hides the check box and the distance text, unchecks the route
     * button, clears the map and adds one tile overlay shaded by point density. A null trackerData
     * counts as empty. The overlay is kept in heatMapOverlay so that RouteLoadTask can remove it.
     */
    public void drawHeatMap() {
        checkBox.setVisibility(View.GONE);
        distanceCoverdTextView.setVisibility(View.INVISIBLE);
        showRouteMap.setChecked(false);
        routeMode = Boolean.FALSE;
        LatLng latLngNode;
        List<LatLng> list = new ArrayList<>();
        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(11);

        for (TrackerData td : CollectionUtils.emptyIfNull(trackerData)) {
            latLngNode = new LatLng(td.getLatitude(), td.getLongitude());
            LatLng latLng = new LatLng(td.getLatitude(), td.getLongitude());
            mapDelegate.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
            mapDelegate.animateCamera(cameraUpdate);
            list.add(latLngNode);
        }

        // The gradient runs from blue at half intensity to red at full intensity.
        int[] colors = {
                Color.BLUE,
                Color.RED
        };
        float[] startPoints = {
                0.5f, 1.0f
        };
        com.google.maps.android.heatmaps.Gradient gradient = new com.google.maps.android.heatmaps.Gradient(colors, startPoints);

        // Heat map tile provider built from the tracked points; without points, one that draws no
        // tile, as the heat map's builder takes no empty list.
        com.google.android.gms.maps.model.TileProvider provider = list.isEmpty() ? (x, y, zoom) -> com.google.android.gms.maps.model.TileProvider.NO_TILE
                : new com.google.maps.android.heatmaps.HeatmapTileProvider.Builder().data(list).gradient(gradient).build();

        // Clearing happens just before the overlay is added, which removes any route markers and
        // polyline.
        mapDelegate.clear();
        heatMapOverlay = mapDelegate.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
    }

    /**
     * Redraws route mode. It clears the map, draws the polyline from routePoints, then adds
     * numbered markers for every filtered point when showMoreMarkers is true, or for a sparser
     * subset when it is false. routePoints must already be a list, which loadRoute ensures.
     */
    public void showMarkers(Boolean showMoreMarkers) {
        mapDelegate.clear();
        redrawPolyline();
        // Without points, as for a screen the system rebuilt, the route has no markers to draw.
        if (CollectionUtils.isEmpty(trackerData)) return;
        if (filteredData == null) {
            filteredData = MapFragment.filterByDistance(trackerData);
        }

        if (showMoreMarkers) {
            drawMarkers(filteredData);
        } else {

            // Keeps the first and last points and every interior index divisible by 4. With 10
            // points that gives indices 0, 4, 8 and 9.
            ArrayList<TrackerData> filteredDataFiltered = new ArrayList<>();

            filteredDataFiltered.add(filteredData.get(0));
            for (int i = 1; i < filteredData.size() - 1; i++) {

                if (i % 4 == 0)
                    filteredDataFiltered.add(filteredData.get(i));
            }

            filteredDataFiltered.add(filteredData.get(filteredData.size() - 1));

            drawMarkers(filteredDataFiltered);
        }
    }

    /**
     * Adds a 15 px translucent polyline through routePoints on top of whatever the map already
     * holds; earlier polylines are not removed.
     */
    public void redrawPolyline() {
        routePolyline = new PolylineOptions();
        routePolyline.addAll(routePoints);
        routePolyline.width(15);
        routePolyline.color(Color.parseColor("#644D9EB6"));
        mapDelegate.addPolyline(routePolyline);
    }

    /**
     * Null until onMapReady; every drawing method dereferences it.
     */
    public GoogleMap mapDelegate;
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The heat map is the first view shown once the map exists.
        mapDelegate = googleMap;
        drawHeatMap();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Binds the views, wires the mode buttons and the check box, and sets the toolbar as the
     * action bar, titled with the tracked user's name. It then asks the child SupportMapFragment
     * for the map, which arrives later in onMapReady. The host must be both an ActivityTrackerInfo
     * and a BaseActivity2, or the casts throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_maps, container, false);
        ButterKnife.bind(this, view);

        showHeatMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay text is offered only in heat-map mode; the route button hides it
                // again.
                overlaytextView.setVisibility(View.VISIBLE);
                drawHeatMap();
            }
        });

        overlaytextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ActivityTrackerInfo)requireActivity()).groupMemberDialog = new ContactPickerDialog();
                // Opens a single-choice picker listing the members of the activity's group, read
                // from the group member DAO on the main thread. The dialog is stored on the
                // activity.
                ArrayList modelGroupMembers = (ArrayList) AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMembers(((ActivityTrackerInfo)requireActivity()).group.getGroupId());
                ArrayAdapter listModelGroupMemberArrayAdapter = new ArrayAdapter<>(requireActivity(),
                        android.R.layout.simple_list_item_1, modelGroupMembers);
                ((ActivityTrackerInfo)requireActivity()).groupMemberDialog.setAdapter(listModelGroupMemberArrayAdapter);
                ((ActivityTrackerInfo)requireActivity()).groupMemberDialog.setMultiSelect(Boolean.FALSE);
                ((ActivityTrackerInfo)requireActivity()).groupMemberDialog.setDialogTitle("Select a form to Join");
                ((ActivityTrackerInfo)requireActivity()).groupMemberDialog.show(requireActivity().getFragmentManager(), "selectFormFragment");
                ((ActivityTrackerInfo)requireActivity()).groupMemberDialog.setAdapter(listModelGroupMemberArrayAdapter);
            }
        });


        showRouteMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlaytextView.setVisibility(View.INVISIBLE);
                loadRoute(Boolean.TRUE);
            }
        });

        checkBox.setChecked(false);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means show less: fewer markers when checked, all of them when unchecked.
                if (checkBox.isChecked())
                    showMarkers(Boolean.FALSE);
                else {
                    showMarkers(Boolean.TRUE);
                }
            }
        });

        // Cached host, read below for the user name.
        trackerActivity = (ActivityTrackerInfo) requireActivity();

        ((BaseActivity2)requireActivity()).setSupportActionBar(toolbar);

        ((BaseActivity2)requireActivity()).getSupportActionBar().setTitle(trackerActivity.selectedUserName);

        ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Read by RouteLoadTask on its background thread.
     */
    public ArrayList<TrackerData> getTrackerData() {
        return this.trackerData;
    }

}
