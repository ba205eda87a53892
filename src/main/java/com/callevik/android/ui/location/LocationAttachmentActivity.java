/*
 * Lets the user pick a point on a map and share it, starting either from the device's own position
 * or from a place picked in a result list. A fix arrives in onLocationChanged, which hands it to
 * updateMap. updateMap redraws the marker, starts a background reverse geocode that fills the
 * address label and, on its first call only, requests nearby places, which fetchPlaces loads into
 * the list. A submitted search query reuses fetchPlaces for text results, and a tapped row comes
 * back through PlacesAdapter to selectLocation. The latitude, longitude and address fields written
 * along the way are what sendLocation passes to LocationShareDialog.
 */
package com.callevik.android.ui.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.utils.DialogHelper;
import com.callevik.android.utils.LocationUtils;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.api.ApiClient;
import app.api.BlobStorageService;
import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.formfields.CardConfigBuilder;
import app.location.LocationShareDialog;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

import validation.ValidationUtils;

import com.google.android.gms.maps.model.MarkerOptions;

public class LocationAttachmentActivity extends LocationAttachmentActivityBase implements OnMapReadyCallback, LocationListener, MaterialSearchView.OnQueryTextListener,
        MaterialSearchView.SearchViewListener {

    /**
     * Set in onMapReady; updateMap draws on it, so it must be set before any call to updateMap.
     */
    GoogleMap map;
    SupportMapFragment mapFragment;
    PlacesAdapter placesAdapter;
    /**
     * Point the marker sits on: the latest fix, a tapped place, or lastLocation. It is also the
     * centre of the nearby request and the bias centre for text search.
     */
    LatLng currentLocation;
    /**
     * Point the single nearby search was made for; restoreLastLocation moves the map back to it.
     */
    LatLng lastLocation;
    /**
     * Written only by onLocationChanged. These fields, not currentLocation, feed the reverse
     * geocode and the dialog opened by sendLocation.
     */
    double latitude, longitude;
    /**
     * Address line from the last successful reverse geocode, written on the UI thread. It stays
     * null until a lookup succeeds.
     */
    String address;
    private TextView locationNameText;
    private TextView nearByPlacesTextView;
    private TextView searchResultsTextView;
    private LocationManager locationManager;
    String isModelGroup;
    String itemId;
    RecyclerView nearByPlacesRecyclerView;
    /**
     * Raw result lists from the nearby search and the last text search. The nearby list is kept so
     * it can be shown again after a search.
     */
    ArrayList<HashMap> nearByPlaces;
    ArrayList<HashMap> searchCandidates;
    LinearLayout attachmentLayout;
    LinearLayout mapFragmentLayout;
    LinearLayout mainLayout;
    View lineView;
    public Toolbar toolbar;
    /**
     * nearbySearchDone keeps updateMap from repeating the nearby request. internetAvailable is
     * sampled once in onCreate and decides whether reverse geocoding runs.
     */
    Boolean nearbySearchDone = false;
    Boolean locationSelected = false;
    Boolean internetAvailable = false;

    /**
     * True only when an active network exists and reports connected. A null active network counts
     * as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fetches a JSON map from the URL through the blob service and, on success, shows it in the
     * list. isNearby chooses the key read ("results" for nearby, "candidates" for text search),
     * the address field the adapter shows, and which headers are visible. A failed call or an
     * unsuccessful response leaves the list as it was.
     */
    private void fetchPlaces(String apiUrl, Boolean isNearby) {
        BlobStorageService service = ApiClient.getInstance().createService(BlobStorageService.class);
        service.getBlob(apiUrl).enqueue(new retrofit2.Callback<HashMap>() {
            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                Log.d("", "");
            }

            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                if (response.isSuccessful()) {
                    Log.d("", "");
                    // Nearby mode hides the search-results header. Search mode shows the divider
                    // and that header, and relabels the nearby header as a way back to the nearby
                    // list.
                    if (isNearby) {
                        searchResultsTextView.setVisibility(View.GONE);
                        nearByPlaces = (ArrayList<HashMap>) response.body().get("results");
                        placesAdapter = new PlacesAdapter(LocationAttachmentActivity.this, nearByPlaces, isNearby);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                        searchResultsTextView.setVisibility(View.VISIBLE);
                        nearByPlacesTextView.setText(R.string.back_to_near_by_places);
                        searchCandidates = (ArrayList<HashMap>) response.body().get("candidates");
                        placesAdapter = new PlacesAdapter(LocationAttachmentActivity.this, searchCandidates, isNearby);
                    }
                    // Each response installs a new adapter, so it replaces the previous list
                    // outright rather than adding to it.
                    nearByPlacesRecyclerView.setAdapter(placesAdapter);
                    nearByPlacesRecyclerView.setLayoutManager(new LinearLayoutManager(LocationAttachmentActivity.this));
                }
            }
        });
    }


    /**
     * Clears the map, adds one draggable marker at the point and moves the camera there at zoom
     * level 14.
     */
    private void updateMap(LatLng currentLatLng) {
        map.clear();
        map.addMarker(new MarkerOptions().position(currentLatLng)).setDraggable(true);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14));
        // Skipped when the device was offline at creation, so the label keeps its offline message.
        if (internetAvailable) {
            // The lookup goes to the network, so it runs off the main thread.
            Schedulers.io().scheduleDirect(() -> reverseGeocode(latitude, longitude, this));
        }
        // Only the first call sends the nearby request, for a 1500 m radius around
        // currentLocation, and records that point as lastLocation. Later moves keep the first
        // list. Callers set currentLocation before calling, because the URL reads that field.
        if (!nearbySearchDone) {
            this.lastLocation = currentLatLng;
            String nearByApiURL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json" + "?location=" + currentLocation.latitude + "," + currentLocation.longitude + "&radius=1500" + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY";
            fetchPlaces(nearByApiURL, true);
            nearbySearchDone = true;
        }
    }

    /**
     * Checks location permission with request code 1333 and starts updates through LocationUtils.
     * Each fix goes to onLocationChanged, and an unavailable location finishes the activity. A
     * retry restarts updates with the listener it is given.
     */
    private void startLocationUpdates() {
        LocationUtils.checkLocationPermissions(this, 1333, true, new LocationUtils.LocationListener2() {
            @Override
            public void onLocationReceived(Location location) {
                onLocationChanged(location);
            }

            @Override
            public void onLocationUnavailable() {
                finish();
            }

            @Override
            public void retryLocationRequest(Context context, LocationUtils.LocationListener2 locationListener2) {
                LocationUtils.startLocationUpdates(context, locationListener2);
            }
        });
    }

    /**
     * Moves the map to a chosen point and ends live tracking. With a weight sum of 7, the map
     * takes weight 6 and the attachment panel is hidden. Location updates are stopped through
     * LocationUtils.
     */
    public void selectLocation(LatLng latLng) {
        mainLayout.setWeightSum(7);
        LinearLayout.LayoutParams mapTypeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapTypeLayoutParams.height = 0;
        mapTypeLayoutParams.weight = 6;
        mapFragmentLayout.setLayoutParams(mapTypeLayoutParams);
        // Must be set before updateMap, because the nearby request reads this field rather than
        // the argument.
        this.currentLocation = latLng;
        updateMap(currentLocation);
        LocationUtils.stopLocationUpdates(this);
        locationSelected = true;
        attachmentLayout.setVisibility(View.GONE);
    }

    /**
     * Geocoder lookup asking for one result; updateMap runs it on the io scheduler. An IOException
     * is printed and, like an empty result, leaves the label unchanged.
     */
    public void reverseGeocode(double latitude, double longitude, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            String addressText = address.getAddressLine(0);
            // The lookup runs off the main thread, so the field and the label are written back on
            // the UI thread.
            runOnUiThread(() -> {
                this.address = addressText;
                locationNameText.setText(addressText);
            });
        }
    }

    /**
     * Stores the map, then starts location updates. The my-location layer is enabled only when
     * fine or coarse permission is already granted; with neither, the method returns early.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        startLocationUpdates();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
    }

    /**
     * Returns to the point of the nearby search with the split layout. Of the weight sum 7, the
     * map takes 3 and the attachment panel 4, and the panel is shown again before tracking is
     * stopped.
     */
    public void restoreLastLocation() {
        mainLayout.setWeightSum(7);
        LinearLayout.LayoutParams mapTypeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapTypeLayoutParams.height = 0;
        mapTypeLayoutParams.weight = 3;
        mapFragmentLayout.setLayoutParams(mapTypeLayoutParams);
        LinearLayout.LayoutParams attachmentLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        attachmentLayoutLayoutParams.height = 0;
        attachmentLayoutLayoutParams.weight = 4;
        attachmentLayout.setLayoutParams(attachmentLayoutLayoutParams);
        attachmentLayout.setVisibility(View.VISIBLE);
        currentLocation = lastLocation;
        updateMap(currentLocation);
        mapFragment.getMapAsync(LocationAttachmentActivity.this);
        LocationUtils.stopLocationUpdates(this);
        locationSelected = true;
    }

    /**
     * Shows the location-required dialog under request code 1333. Its completion handler retries
     * startLocationUpdates, and dismissing it finishes the activity.
     */
    @SuppressLint("ResourceType")
    public void showPermissionDialog() {
        CardConfigBuilder cardConfigBuilder = DialogHelper.buildLocationRequiredDialog(this, 1333, true);
        cardConfigBuilder.setStateHandler(new Callback() {
            @Override
            public void onComplete() {
                startLocationUpdates();
            }
        });

        cardConfigBuilder.setEventHandler(new DismissCallback() {
            @Override
            public void onDismiss() {
                finish();
            }
        });

        ConfirmBoxDialogFragment.newInstance(cardConfigBuilder, getSupportFragmentManager(), "");
    }


    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public boolean onQueryTextChange(String query) {
        Log.d("", "");
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String placeToSearch) {
        // Text search biased to a 10,000 m circle around currentLocation, or without a bias before
        // the first fix. Uri.encode escapes the typed text before it goes into the query string.
        String URL = "https://maps.googleapis.com/maps/api/place/findplacefromtext/json" + "?input=" + Uri.encode(placeToSearch) + "&inputtype=textquery&fields=photos,formatted_address,name,opening_hours,rating,geometry" + (currentLocation != null ? "&locationbias=circle:10000@" + currentLocation.latitude + "," + currentLocation.longitude : "") + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY";
        fetchPlaces(URL, false);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1333 matches the code passed in startLocationUpdates and showPermissionDialog.
        if (requestCode == 1333) {
            if (resultCode == RESULT_CANCELED) {
                showPermissionDialog();
            } else {
                startLocationUpdates();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(); // Call super to handle default back pressed behavior
        finish();
    }

    /**
     * Binds the views and hides the divider and the search header. Map setup continues in
     * onMapReady once the asynchronous request completes. Connectivity is checked once here, and
     * the label shows the offline or the fetching message until a geocode replaces it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_attachment);
        Intent intent = getIntent();
        isModelGroup = intent.getStringExtra("IsModelGroup");
        itemId = intent.getStringExtra("Id");
        locationNameText = findViewById(R.id.locationName);
        nearByPlacesRecyclerView = findViewById(R.id.nearByPlacesRecyclerView);
        nearByPlacesTextView = findViewById(R.id.nearByPlacesTextView);
        attachmentLayout = findViewById(R.id.linearLayoutLocationAttachment);
        mapFragmentLayout = findViewById(R.id.linearLayoutMapFragment);
        mainLayout = findViewById(R.id.linearLayoutMain);
        lineView = findViewById(R.id.line);
        lineView.setVisibility(View.GONE);
        searchResultsTextView = findViewById(R.id.searchResults);
        searchResultsTextView.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.share_location);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        internetAvailable = isNetworkAvailable();
        if (!internetAvailable) {
            locationNameText.setText(R.string.internet_is_not_available);
        } else {
            locationNameText.setText(R.string.fetching_address);
        }
        // Tapping the nearby header resets the headers. It rebuilds the list from the stored
        // nearby results only when ValidationUtils reports them as non-empty; otherwise only the
        // headers change.
        nearByPlacesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultsTextView.setVisibility(View.GONE);
                nearByPlacesTextView.setText(R.string.nearby_places);
                lineView.setVisibility(View.GONE);
                if (ValidationUtils.isNotEmpty(nearByPlaces)) {
                    placesAdapter = new PlacesAdapter(LocationAttachmentActivity.this, nearByPlaces, true);
                    nearByPlacesRecyclerView.setAdapter(placesAdapter);
                    nearByPlacesRecyclerView.setLayoutManager(new LinearLayoutManager(LocationAttachmentActivity.this));

                }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        // Get the location and update the map
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        this.latitude = latitude;
        this.longitude = longitude;
        // The coordinates are stored either way, but a fix with a zero latitude or longitude is
        // not drawn. sendLocation likewise treats zero as no fix.
        if (latitude != 0.0 && longitude != 0.0) {
            LatLng currentLatLng = new LatLng(latitude, longitude);
            this.currentLocation = currentLatLng;
            updateMap(currentLatLng);
        }
    }

    /**
     * Up navigation goes through onBackPressed. Every item returns true, so every selection counts
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the activity is paused; onResume does not restart them.
        LocationUtils.stopLocationUpdates(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Attaches the search view to the menu's search item and routes its query and open/close
     * events to this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.loaction_search_menu, menu);
        MaterialSearchView searchView = findViewById(R.id.search_view);
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchViewListener(this);
        return true;
    }

    /**
     * With a nonzero fix, stops tracking, hides the panel and toolbar, gives the map the full
     * screen and opens LocationShareDialog with the stored address and coordinates. The address
     * may still be null if geocoding has not finished. Without a fix, location updates are started
     * again instead.
     */
    public void sendLocation(View view) {
        if (ValidationUtils.notEquals(latitude, 0.0) && ValidationUtils.notEquals(longitude, 0.0)) {
            mapFragment.getMapAsync(this);
            LocationUtils.stopLocationUpdates(this);
            locationSelected = true;
            attachmentLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            LinearLayout.LayoutParams mapTypeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mapFragmentLayout.setLayoutParams(mapTypeLayoutParams);
            FragmentManager fm = getSupportFragmentManager();
            LocationShareDialog locationShareDialog = new LocationShareDialog(this.address, this.latitude, this.longitude, this);
            locationShareDialog.show(fm, "");
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public String getScreenName() {
        return "LocationAttachmentActivity";
    }
}
