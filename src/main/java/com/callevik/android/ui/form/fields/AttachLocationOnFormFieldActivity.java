/*
 * Lets the user pick a location for a form field on a Google map, or shows a stored geofence. With
 * the "showGeoFence" extra, it marks the passed point, draws the fence from a GeoFenceAnswer extra
 * as a circle, polygon or line, and hides the bottom controls. Otherwise, once the map is ready,
 * it requests location; each accepted fix updates currentLocation, latLng, the marker, the
 * coordinate fields and, when online, the address. The edit and continue buttons choose their
 * action by comparing their current label text. Continue returns lat, lng and address as the
 * result. Location updates stop in onStop and restart in onResume.
 */
package com.callevik.android.ui.form.fields;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.models.GeoFenceAnswer;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.utils.DialogHelper;
import com.callevik.android.utils.LocationUtils;
import com.callevik.android.utils.LocationUtils.LocationListener2;
import com.callevik.policeERP.R;

import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.formfields.CardConfigBuilder;

import validation.ValidationUtils;

import rx.tasks.RxTaskRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.maps.model.RoundCap;

public class AttachLocationOnFormFieldActivity extends BaseActivity2 implements OnMapReadyCallback, LocationListener {
    private static final PatternItem dotPattern = new Dot();
    /**
     * Gap and Dash lengths are given in pixels.
     */
    private static final PatternItem gapPattern = new Gap(20);
    private static final List<PatternItem> gapDotPattern = Arrays.asList(gapPattern, dotPattern);
    private static final PatternItem dashPattern = new Dash(20);
    private static final List<PatternItem> gapDashPattern = Arrays.asList(gapPattern, dashPattern);
    /**
     * The stroke repeats a dot, a 20px gap, a 20px dash and a 20px gap; circles and polygons use
     * it.
     */
    private static final List<PatternItem> fencePattern = Arrays.asList(dotPattern, gapPattern, dashPattern, gapPattern);
    TextView locationNameView, stateTextView;
    Button editButton, continueButton;
    ImageView stateImageView;
    LinearLayout locationInfoLayout, mapLayout, bottomLayout;
    TextInputEditText longitudeInput, latitudeInput;
    private MapFragment mapFragment;
    private GoogleMap googleMap;
    private Location currentLocation;
    LatLng latLng;
    String address;
    /**
     * Set to 0 by showAccuracy after a fix and to -1 by showLocationSearching.
     */
    int locationStatus;

    /**
     * Set when onStop stops location updates, so onResume can start them again.
     */
    private boolean updatesStoppedOnStop;


    /**
     * Set once in onCreate in pick mode; while false, fetchAddress does nothing, so the "no
     * internet" text stays.
     */
    Boolean hasInternet = false;

    private boolean isShowingGeoFence() {
        return getIntent().getBooleanExtra("showGeoFence", false);
    }

    private void styleCircle(Circle circle) {
        List<PatternItem> styles = fencePattern;
        circle.setStrokePattern(styles);
        circle.setStrokeWidth(8);

        // ARGB values with alpha 0xFF, so the fill is fully opaque.
        circle.setStrokeColor(0xFF388E3C);
        circle.setFillColor(0xFF81C784);
    }

    private void stylePolygon(Polygon polygon) {
        List<PatternItem> styles = fencePattern;
        polygon.setStrokePattern(styles);
        polygon.setStrokeWidth(8);
        polygon.setStrokeColor(0xFFF57F17);
        polygon.setFillColor(0xFFF9A825);
    }

    private void styleLine(Polyline line) {
        line.setStartCap(new RoundCap());
        line.setEndCap(new RoundCap());
        line.setWidth(12);
        line.setColor(0xFF000000);
        // 0 is the default joint type.
        line.setJointType(0);
    }

    private void updateMap(GoogleMap map) {
        // Does nothing until a location is known. map.clear() removes the old marker and any drawn
        // shapes before the new marker is added.
        if (latLng != null) {
            map.clear();
            // Place a marker at the current location
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng);
            map.addMarker(markerOptions).setDraggable(true);
            // Center the camera on this location with zoom
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 14);
            // Zoom level 14 is used in pick mode; the geofence view uses 16.
            map.moveCamera(center);
        }
    }

    /**
     * Leaves edit mode: requests location again and disables the coordinate inputs.
     */
    private void cancelEditing() {
        setMapClickEnabled(false);
        // Continue is enabled only once a fix has set its listener, so an enabled button means
        // there is a location to redraw. Otherwise the screen goes back to searching.
        if (continueButton.isEnabled()) {
            // onLocationChanged rebuilds latLng from currentLocation, which drops any point picked
            // on the map.
            onLocationChanged(currentLocation);
        } else {
            currentLocation = null;
            showLocationSearching();
        }
        requestLocation();
        disableCoordinateInput();
        editButton.setText(R.string.edit);
        continueButton.setText(R.string.continue_small);
        // Shows the accuracy reported by the Location, for example "Location accurate to 12.0
        // metres".
        if (ValidationUtils.isNotNull(currentLocation)) {
            stateTextView.setText("Location accurate to " + currentLocation.getAccuracy() + " metres");
        }
    }

    /**
     * Returns the selected location and address to the caller.
     */
    private void returnResult() {
        setMapClickEnabled(false);

        Intent returnIntent = new Intent();
        // Each extra is added only when its value is set, so the caller must treat a missing lat,
        // lng or address as absent.
        if (ValidationUtils.isNotNull(latLng)) {
            returnIntent.putExtra("lat", latLng.latitude);
            returnIntent.putExtra("lng", latLng.longitude);
        }
        if (ValidationUtils.isNotEmpty(address)) {
            returnIntent.putExtra("address", address);
        }
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Disables the coordinate inputs.
     */
    private void disableCoordinateInput() {
        longitudeInput.clearFocus();
        latitudeInput.clearFocus();
        latitudeInput.setEnabled(false);
        longitudeInput.setEnabled(false);
    }

    /**
     * Saves the manually entered coordinates and reloads the map.
     */
    private void saveCoordinates() {
        LatLng ll;
        try {
            // Values are not range-checked here. LatLng clamps latitude to -90..90 and wraps
            // longitude, so 95 becomes 90 and 190 becomes -170.
            ll = parseLatLng(latitudeInput.getText().toString(), longitudeInput.getText().toString());
        } catch (NumberFormatException e) {
            // Stays in edit mode when either input is empty or not a number.
            stateTextView.setText(R.string.enter_latitude_and_longitude);
            return;
        }
        setMapClickEnabled(false);

        continueButton.setText(R.string.continue_small);
        latLng = ll;
        // The old address is cleared, so a failed or offline lookup cannot return the previous
        // place's address.
        address = null;
        updateMap(googleMap);
        fetchAddress(ll.latitude, ll.longitude);
        // This calls onMapReady again; in pick mode that requests location once more.
        mapFragment.getMapAsync(this);
        editButton.setText(R.string.edit);
        disableCoordinateInput();
    }

    private void drawCircle(List<LatLng> fencePoints) {
        // Only the first fence point is used, as the centre. The radius comes from GeoFenceAnswer
        // and is in metres.
        CircleOptions newCircle = new CircleOptions()
                .radius(getFenceRadius())
                .center(fencePoints.get(0));
        Circle circle = googleMap.addCircle(newCircle);
        styleCircle(circle);
    }

    private void drawLine(List<LatLng> fencePoints) {
        PolylineOptions aLine = new PolylineOptions().addAll(fencePoints);
        Polyline line = googleMap.addPolyline(aLine);
        styleLine(line);
    }

    private void drawPolygon(List<LatLng> fencePoints) {
        PolygonOptions aPolygon = new PolygonOptions().addAll(fencePoints);
        Polygon polygon = googleMap.addPolygon(aPolygon);
        stylePolygon(polygon);
    }

    private void enterEditMode() {
        setMapClickEnabled(true);
        // Updates are stopped so incoming fixes cannot overwrite a point the user picks or types.
        stopLocationUpdates();
        enableCoordinateInput();
        editButton.setText(R.string.cancel);
        continueButton.setText(R.string.done);
        stateTextView.setText(R.string.enter_latitude_and_longitude);
    }

    private void enableCoordinateInput() {
        latitudeInput.setEnabled(true);
        // Puts the cursor at the end of the latitude text.
        latitudeInput.setSelection(latitudeInput.getText().length());
        longitudeInput.setEnabled(true);
    }

    private void reverseGeocode(double latitude, double longitude) {
        double lat = latitude;
        double lng = longitude;
        Geocoder geocoder;
        List<Address> addressNames = null;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one result. If Geocoder throws IOException, addressNames stays null
            // and the address and its view are left unchanged.
            addressNames = geocoder.getFromLocation(
                    lat,
                    lng,
                    1
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addressNames != null && addressNames.size() > 0) {
            Address address = addressNames.get(0);
            // The first address line becomes the address that returnResult sends back.
            this.address = address.getAddressLine(0);
            locationNameView.setText(this.address);
        }
    }

    private void fetchAddress(double latitude, double longitude) {
        // When offline, nothing happens; address keeps its previous value, which may be null.
        if (hasInternet) {
            new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {
                @Override
                public void run() {
                    reverseGeocode(latitude, longitude);
                }

                // Lookup errors are ignored, so the address view keeps its earlier text.
                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    private double getFenceRadius() {
        // Each fence getter re-reads the "geoFenceAnswer" extra, so geofence mode needs that extra
        // present.
        GeoFenceAnswer geoFenceAnswer = (GeoFenceAnswer) getIntent().getSerializableExtra("geoFenceAnswer");

        return geoFenceAnswer.getRadius();
    }

    private ArrayList getFencePoints() {
        GeoFenceAnswer geoFenceAnswer = (GeoFenceAnswer) getIntent().getSerializableExtra("geoFenceAnswer");

        return geoFenceAnswer.getFencePoints();
    }

    private String getFenceType() {
        GeoFenceAnswer geoFenceAnswer = (GeoFenceAnswer) getIntent().getSerializableExtra("geoFenceAnswer");

        return geoFenceAnswer.getType();
    }

    private LatLng parseLatLng(String latString, String lngString) {
        return new LatLng(Double.parseDouble(latString), Double.parseDouble(lngString));
    }

    private boolean isEditable() {
        return getIntent().getBooleanExtra("isEditable", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reflects connectivity only at the moment of the call.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showAccuracy() {
        stateImageView.setBackgroundResource(R.drawable.circle_green);
        if (ValidationUtils.isNotNull(currentLocation))
            stateTextView.setText("Location accurate to " + currentLocation.getAccuracy() + " metres");
        locationStatus = 0;
    }

    private void showLocationSearching() {
        stateImageView.setBackgroundResource(R.drawable.circle_red);
        stateTextView.setText(R.string.trying_to_get_location);
        locationStatus = -1;
    }

    private void stopLocationUpdates() {
        LocationUtils.stopLocationUpdates(this);
    }

    private void setContinueButtonListener() {
        continueButton.setEnabled(true);
        continueButton.setAlpha(1f);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label acts as the mode. The Continue text returns the result, the Done text
                // saves the typed coordinates, and any other label does nothing.
                if (ValidationUtils.isEqual(continueButton.getText().toString(), getString(R.string.continue_small))) {
                    returnResult();
                } else if (ValidationUtils.isEqual(continueButton.getText().toString(), getString(R.string.done))) {
                    saveCoordinates();
                }
            }
        });
    }

    private void updateCoordinateFields(LatLng latLng) {
        // Boxed Doubles give decimal text, for example 12.5 becomes "12.5".
        Double latitude = latLng.latitude, longitude = latLng.longitude;
        latitudeInput.setText(latitude.toString());
        longitudeInput.setText(longitude.toString());

        // When no fix exists yet, currentLocation is seeded with the picked point and an empty
        // provider name. An existing fix is left unchanged.
        if (ValidationUtils.isNull(currentLocation)) {
            currentLocation = new Location("");
            currentLocation.setLatitude(latitude);
            currentLocation.setLongitude(longitude);
        }
    }

    private void setEditButtonListener() {
        // In non-editable mode the button reads Discard and closes the screen without setting a
        // result.
        editButton.setText(isEditable() ? R.string.edit : R.string.discard);
        editButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                // The Edit label enters edit mode, and the Cancel label, shown while editing,
                // leaves it.
                if (isEditable()) {
                    if (ValidationUtils.isEqual(editButton.getText().toString(), getString(R.string.edit))) {
                        enterEditMode();
                    } else if (ValidationUtils.isEqual(editButton.getText().toString(), getString(R.string.cancel))) {
                        cancelEditing();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Request location and update view accordingly.
     */

    private void requestLocation() {
        LocationListener2 locationListener2 = new LocationListener2() {
            @Override
            public void onLocationReceived(Location location) {
                // The first fix is always accepted.
                if (ValidationUtils.isNotNull(currentLocation)) {
                    // Ignore updates that do not move the position at four decimal places
                    int currentLongitude = (int) (currentLocation.getLongitude() * 10000);
                    // Coordinates are multiplied by 10000 and truncated. For example, 12.34561 and
                    // 12.34569 both give 123456 and are ignored, while 12.3457 gives 123457 and is
                    // accepted.
                    int currentLatitude = (int) (currentLocation.getLatitude() * 10000);
                    int newLongitude = (int) (location.getLongitude() * 10000);
                    int newLatitude = (int) (location.getLatitude() * 10000);
                    if (currentLatitude != newLatitude || currentLongitude != newLongitude) {
                        onLocationChanged(location);
                    }
                } else {
                    onLocationChanged(location);
                }
            }

            @Override
            public void onLocationUnavailable() {
                // When no location can be obtained, the screen closes without a result.
                finish();
            }

            @Override
            public void retryLocationRequest(Context context, LocationListener2 locationListener2) {
                LocationUtils.startLocationUpdates(context, locationListener2);
            }
        };
        // 1333 is the request code that onActivityResult handles.
        LocationUtils.checkLocationPermissions(this, 1333, true, locationListener2);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (isShowingGeoFence()) {
            // The geofence view takes its title from the "toolbarTitle" extra.
            getSupportActionBar().setTitle(getIntent().getStringExtra("toolbarTitle"));
        } else {
            getSupportActionBar().setTitle(R.string.pick_location);
        }
    }

    /**
     * Shows the location-required dialog: retries the location request on confirm
     * and closes the screen on dismiss.
     */
    @SuppressLint("ResourceType")
    public void showPermissionRationale() {
        // Uses the same 1333 request code, so the dialog's outcome also reaches onActivityResult.
        CardConfigBuilder buildLocationRequiredDialog = DialogHelper.buildLocationRequiredDialog(this, 1333, true);
        buildLocationRequiredDialog.setStateHandler(new Callback() {
            @Override
            public void onComplete() {
                requestLocation();
            }
        });
        buildLocationRequiredDialog.setEventHandler(new DismissCallback() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        ConfirmBoxDialogFragment.newInstance(buildLocationRequiredDialog, getSupportFragmentManager(), "");
    }

    @Override
    public void onMapReady(GoogleMap map) {
        int i = -1;
        setMap(map);
        ArrayList point;
        String fenceType;

        UiSettings ui = googleMap.getUiSettings();

        ui.setZoomControlsEnabled(true);
        if (isShowingGeoFence()) {
            // Missing extras default to 0. The longitude key here is "long", while returnResult
            // writes "lng".
            latLng = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("long", 0));
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);
            map.addMarker(markerOptions).setDraggable(true);
            point = getFencePoints();
            // Fence points arrive as maps holding "lat" and "lng" values.
            List<LatLng> pointsD = new ArrayList<>();
            for (int ps = 0; ps < point.size(); ps++) {
                // Each point must be a HashMap holding Double values under "lat" and "lng"; a
                // value of another type throws ClassCastException.
                HashMap hmpPoint = (HashMap) point.get(ps);
                Double latD = (Double) hmpPoint.get("lat");
                Double lngD = (Double) hmpPoint.get("lng");
                pointsD.add(new LatLng(latD, lngD));
            }
            fenceType = getFenceType();
            switch (fenceType) {
                case "polygon":
                    i = 1;
                    break;
                case "circle":
                    i = 0;
                    break;
                case "line":
                    i = 2;
                    break;
            }
            switch (i) {
                case 0:
                    drawCircle(pointsD);
                    break;
                case 1:
                    drawPolygon(pointsD);
                    break;
                case 2:
                    drawLine(pointsD);
                    break;
            }
            // Centres on the marker rather than on the fence.
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            googleMap.moveCamera(center);
        } else {
            disableCoordinateInput();
            requestLocation();
            // Either the fine or the coarse permission is enough.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The permission check runs first, because enabling the my-location layer without
                // a location permission throws SecurityException.
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1333: {
                // A decline shows the rationale dialog, and any other result retries.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showPermissionRationale();
                } else {
                    requestLocation();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_attach_location_on_form);

        locationNameView = (TextView) findViewById(R.id.locationName);
        stateTextView = (TextView) findViewById(R.id.text_view_state);
        locationInfoLayout = (LinearLayout) findViewById(R.id.linear_layout_location_information);
        mapLayout = (LinearLayout) findViewById(R.id.linear_layout_map_fragment);
        latitudeInput = (TextInputEditText) findViewById(R.id.text_input_edit_text_latitute);
        longitudeInput = (TextInputEditText) findViewById(R.id.text_input_edit_text_longitude);
        continueButton = (Button) findViewById(R.id.button_continue);
        stateImageView = (ImageView) findViewById(R.id.image_view_state_color);
        editButton = (Button) findViewById(R.id.button_edit);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear_layout);

        // The map lives in the platform fragment manager because it is an android.app MapFragment.
        // If it is not found, onMapReady never runs, and pick mode never requests location.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.fragment_google_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        setupToolbar();
        // The geofence view is read-only, so the bottom controls are hidden.
        if (isShowingGeoFence()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // Continue stays disabled and half transparent until the first accepted fix calls
            // setContinueButtonListener.
            continueButton.setEnabled(false);
            continueButton.setAlpha(0.5f);
            showLocationSearching();
            disableCoordinateInput();
            setEditButtonListener();
            // Connectivity is checked only here, so a change later in the screen's life is not
            // seen.
            hasInternet = isNetworkAvailable();
            if (!hasInternet) {
                locationNameView.setText(R.string.no_internet);
            } else {
                locationNameView.setText(R.string.fetching_address);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        double latitude = location.getLatitude(), longitude = location.getLongitude();
        // A fix with either coordinate exactly 0 is skipped, although currentLocation is still
        // replaced; for example, (0.0, 36.8) changes nothing on screen.
        if (latitude != 0 && longitude != 0) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Runs on every accepted fix: it enables Continue and sets its click listener again.
            setContinueButtonListener();
            updateMap(googleMap);
            updateCoordinateFields(latLng);
            showAccuracy();
            if (hasInternet) {
                fetchAddress(latLng.latitude, latLng.longitude);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only updates that onStop stopped. It skips this before the map is ready, in
        // geofence mode, and while editing, when the Edit button shows Cancel.
        if (updatesStoppedOnStop) {
            updatesStoppedOnStop = false;
            if (ValidationUtils.isNotNull(googleMap) && !isShowingGeoFence()
                    && !ValidationUtils.isEqual(editButton.getText().toString(), getString(R.string.cancel))) {
                requestLocation();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume through updatesStoppedOnStop.
        stopLocationUpdates();
        updatesStoppedOnStop = true;
    }

    public void setMapClickEnabled(Boolean isEnabled) {
        // Does nothing before onMapReady has stored the map.
        if (ValidationUtils.isNotNull(googleMap)) {
            if (isEnabled) {
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        latLng = point;
                        updateCoordinateFields(latLng);
                        // Clears the previous marker, and any other drawn shapes, before marking
                        // the picked point.
                        googleMap.clear();
                        // Place a marker at the picked point
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(latLng);
                        googleMap.addMarker(markerOptions).setDraggable(true);
                        fetchAddress(latLng.latitude, latLng.longitude);
                    }
                });
            } else {
                // Removing the listener means map taps no longer move the point.
                googleMap.setOnMapClickListener(null);
            }
        }
    }

    public void setMap(GoogleMap map) {
        this.googleMap = map;
    }
}
