/*
 * A form field view that captures a geographic position and stores it as a map holding a lonlat
 * list (longitude first, then latitude), an address string and a geofence flag. In edit mode,
 * unless the schema marks the field as pick-manually, it asks the parent fragment for a device
 * fix. Fixes that match the stored value to five decimal places are skipped; new ones are
 * reverse-geocoded through RxTaskRunner and written with setValue. The update methods read the
 * stored map back, show coordinates and address, and load a small static map image; tapping it
 * opens the point in a maps app or starts the manual picker activity. renderWithRespectToMode must
 * run before any networked address lookup or detach, because it creates the disposable container
 * that lookups join and detach clears.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.LocationUtils;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.android.widgets.ImageLoader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.callevik.policeERP.R;

import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.ui.outline.RoundedOutlineProvider;
import app.util.ViewUtilities;
import validation.ValidationUtils;
import rx.tasks.RxTaskRunner;

import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import io.reactivex.disposables.CompositeDisposable;
import com.bumptech.glide.request.transition.Transition;
import org.liquidplayer.javascript.JSContext;

/**
 * The class implements the platform LocationListener so onLocationChanged can be driven directly
 * from fetchCurrentLocation; the status and provider callbacks are left empty.
 */
public class LocationFormField extends BaseFormField implements LocationListener {

    private LayoutInflater inflater;

    /**
     * Stays null until commonInitializer inflates the layout; the update methods check it so they
     * draw nothing before inflation, and the same check keeps repeated initialization from
     * inflating twice.
     */
    View rootView;

    /**
     * Stays null until retryLocationRequest assigns it, and stopLocationUpdates acts only when it
     * is non-null.
     */
    private com.google.android.gms.location.LocationCallback locationCallback;
    /**
     * These views are filled in by the generated binding class during commonInitializer, and each
     * lookup there is optional, so a view whose id is missing from the layout stays null.
     */
    @BindView(R.id.text_view_latitude_longitude)
    TextView mTextViewLatitudeLongitude;
    @BindView(R.id.locationName)
    TextView mTextViewLocation;
    @BindView(R.id.update_location_button)
    TextView mUpdateLocationButton;
    @BindView(R.id.linear_layout_location_information)
    LinearLayout linearLayoutLocationInformation;
    @BindView(R.id.image_view_map)
    ImageView imageViewMap;
    @BindView(R.id.progress_bar_map_image)
    ProgressBar progressBarMapImage;
    /**
     * Written by fetchAddress and read in onSuccess; a failed or empty geocode leaves the text
     * from the previous lookup, or the empty string if none succeeded.
     */
    private String address = "";
    private com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    private final Context context;
    private final boolean geoFenceEnabled = false;
    /**
     * Set and cleared by the attach and detach callbacks; loadMapImage starts no load while it is
     * false.
     */
    private boolean isAttachedToWindow = false;
    /**
     * Rebuilt from the stored value by the update methods and read by openLocationInMaps; while it
     * is null a tap on the map does nothing.
     */
    private Location lastLocation;
    /**
     * Holds pending address lookups; created at the end of renderWithRespectToMode and cleared on
     * detach.
     */
    private CompositeDisposable disposables;
    private Unbinder unbinder;
    PublishSubject<Integer> eventSubject;

    /**
     * A value whose toString is non-empty is always valid. For a null or empty value, the field
     * counts as required when the access matrix's mandatory flag says so, else when
     * isRequiredField is true, and non-empty predicates replace both with
     * FormValidator.resolveRequired; only a required empty field fails, carrying the localized
     * mandatory message.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, JSContext jsContext) {
        ValidationObject validationObject = new ValidationObject();

        if (value == null || value.toString().isEmpty()) {
            Boolean status = false;
            // A null required flag collapses to false.
            Boolean required = modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField() ? modelSchemaProperty.isRequiredField() : false;
            // The matrix flag wins over required only when both the matrix and its mandatory flag
            // are non-null.
            Boolean mandatory = modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null ? modelSchemaProperty.getAccessMatrix().isMandatory() : required;

            if (ValidationUtils.isNotEmpty(modelSchemaProperty.getPredicates())) {
                mandatory = FormValidator.resolveRequired(modelSchemaProperty, jsContext);
            }

            if (mandatory) {
                status = false;
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                status = true;
            }

            validationObject.setValid(status);
        } else {
            validationObject.setValid(true);
        }
        return validationObject;
    }

    public LocationFormField(ModelSchemaProperty modelSchemaProperty, Object value, String mode, FormFragment parentFieldFragment, android.content.Context context) {
        super(modelSchemaProperty, value, mode, parentFieldFragment, context);
        this.context = context;

        this.eventSubject = PublishSubject.create();
    }

    /**
     * Geocoder.getFromLocation is a blocking call that here asks for at most one match; the first
     * line of that match becomes the address. An IOException is printed, and like an empty result
     * it leaves the address field unchanged.
     */
    private void fetchAddress(double latitude, double longitude) {
        List<Address> addresses = null;
        Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0)
            address = addresses.get(0).getAddressLine(0);
    }

    /**
     * With a connection, the geocode runs through RxTaskRunner and the value is stored in
     * onSuccess; without one, the coordinates are stored at once with the localized no-internet
     * text as the address. Both paths skip setValue when the access matrix visibility is GONE and
     * both store the geofence flag as false.
     */
    private void resolveAddressAsync(final double latitude, final double longitude) {
        if (isNetworkAvailable()) {
            RxTaskRunner<Object, Object> taskRunner = new RxTaskRunner<>();
            // Adding the task here needs disposables to exist already, which
            // renderWithRespectToMode provides.
            disposables.add((taskRunner.execute(new RxTaskRunner.SimpleTaskCallback() {
                @Override
                public void run() {
                    fetchAddress(latitude, longitude);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    if (ValidationUtils.isNotNull(modelSchemaProperty.getAccessMatrix()) && ValidationUtils.isEqual(getModelSchemaProperty().getAccessMatrix().getVisibility(), "GONE"))
                        return;
                    // buildLocationValue takes longitude before latitude, so the arguments are
                    // swapped relative to this method's own parameters.
                    setValue(buildLocationValue(longitude, latitude, address, false));
                }

                @Override
                public void onError(Throwable throwable) {

                }

            })));
        } else {
            if (ValidationUtils.isNotNull(modelSchemaProperty.getAccessMatrix()) && ValidationUtils.isEqual(getModelSchemaProperty().getAccessMatrix().getVisibility(), "GONE"))
                return;

            // This stored no-internet text is what updateFormFieldInReadOnlyMode later shows as
            // N/A.
            setValue(buildLocationValue(longitude, latitude, getContext().getString(R.string.no_internet), false));
        }
    }

    /**
     * Builds the stored value that every reader here parses: lonlat holds longitude at index 0 and
     * latitude at index 1. For example longitude 10.5 and latitude 20.25 give lonlat [10.5,
     * 20.25].
     */
    public static HashMap<String, Object> buildLocationValue(Double longitude, Double latitude, String address, Boolean isGeoFenceEnabled) {

        ArrayList<Double> lonlatListing = new ArrayList<Double>();
        lonlatListing.add(longitude);
        lonlatListing.add(latitude);

        HashMap<String, Object> locationValue = new HashMap<String, Object>();
        locationValue.put("lonlat", lonlatListing);
        locationValue.put("address", address);
        locationValue.put("geoFenceValidationStatus", isGeoFenceEnabled);

        return locationValue;
    }

    /**
     * Builds a static map request centred on the point with one red mid-sized marker labelled S;
     * %7C is the percent-encoded pipe that separates marker options. Width and height become the
     * size parameter, so 100 and 100 give size=100x100, and the key comes from a string resource.
     */
    private String buildStaticMapUrl(Double latitude, Double longitude, int width, int height, int zoom) {
        String markerPath = "&markers=size:mid%7Ccolor:red%7Clabel:S%7C" + latitude + "," + longitude;
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=" + zoom + "&size=" + width + "x" + height + markerPath + "&key=" + getContext().getString(R.string.google_maps_key);
        return url;
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is no active network.
     */
    private boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reconnects a client that detach disconnected; until buildGoogleApiClient has run the client
     * is null and nothing happens here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    /**
     * Starts a load only while attached, showing the progress bar until the bitmap arrives or the
     * load fails, in which case the placeholder icon is shown. The tap handler is bound right
     * after the load starts, so it works before the image appears.
     */
    private void loadMapImage(final ImageView imageView, String url) {
        if (ValidationUtils.isNotNull(imageView) && isAttachedToWindow) {
            progressBarMapImage.setVisibility(View.VISIBLE);
            ImageLoader.with(imageView.getContext())
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (ValidationUtils.isNotNull(imageView)) {
                                imageView.setImageBitmap(bitmap);
                                progressBarMapImage.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            imageView.setImageResource(R.drawable.ic_location_form_field);
                            progressBarMapImage.setVisibility(View.GONE);
                        }
                    });
            bindMapClickListener();
        }
    }


    /**
     * Read-only counterpart of loadMapImage: it ignores the attachment flag and does not rebind
     * the tap handler.
     */
    private void loadMapImageWithSpinner(final ImageView imageView, String url, ProgressBar progressMapImage) {
        if (ValidationUtils.isNotNull(imageView)) {
            progressMapImage.setVisibility(View.VISIBLE);
            ImageLoader.with(imageView.getContext())
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(bitmap);
                            progressMapImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            imageView.setImageResource(R.drawable.ic_location_form_field);
                            progressBarMapImage.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Opens the last shown coordinates through ACTION_VIEW with a maps query link, leaving the
     * choice of app to the platform.
     */
    private void openLocationInMaps() {
        if (lastLocation != null) {
            final String സ്ഥാനം = "http://maps.google.com/maps?q=loc:" + lastLocation.getLatitude()
                    + "," + lastLocation.getLongitude();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(സ്ഥാനം));
            getContext().startActivity(intent);
        }
    }

    /**
     * Records this field's composite key and this fragment as the selected item on the form view,
     * then starts the picker for result under request code 1331 with the field's editable flag.
     * The unwrapped base context must be an Activity for the cast to succeed.
     */
    private void openAttachLocationActivity() {
        parentFieldFragment.getFormView().setParentFieldKey(modelSchemaProperty.getFieldCompositeKey());
        parentFieldFragment.getFormView().setSelectedItem(parentFieldFragment);
        Intent intent = new Intent(getContext(), AttachLocationOnFormFieldActivity.class);
        intent.putExtra("isEditable", modelSchemaProperty.isEditable());
        ((Activity) ViewUtilities.unwrapBaseContext(getContext())).startActivityForResult(intent, 1331);
    }

    /**
     * Used when a manual-pick field has no value: the tap handler bound here sees a null value at
     * tap time and opens the picker.
     */
    private void showManualPickPlaceholder() {
        mUpdateLocationButton.setVisibility(View.GONE);
        mTextViewLocation.setText("Tap image to pick the location");
        mTextViewLatitudeLongitude.setText("Pick the location manually in this field");
        imageViewMap.setImageResource(R.drawable.ic_location_form_field);
        bindMapClickListener();
    }

    /**
     * Stops location updates only when hosted by SubmitFormActivity and given a non-null callback.
     */
    private void stopLocationUpdates(Context context, com.google.android.gms.location.LocationCallback locationCallback) {
        if (context != null) {
            if (context instanceof SubmitFormActivity) {
                if (locationCallback != null) {
                    // LocationUtils receives only the context; the callback argument serves just
                    // as the non-null gate.
                    LocationUtils.stopLocationUpdates(context);
                }
            }
        }
    }

    /**
     * The choice is made at tap time: a manual-pick field with a value opens maps and one without
     * a value opens the picker, while any other field opens maps.
     */
    private void bindMapClickListener() {
        imageViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isTrue(modelSchemaProperty.isPickManually())) {
                    if (ValidationUtils.isNotNull(getValue()))
                        openLocationInMaps();
                    else
                        openAttachLocationActivity();
                } else {
                    openLocationInMaps();
                }
            }
        });
    }

    /**
     * Creates and connects the location services client once; later calls find it non-null and
     * return, and attach and detach reconnect and disconnect that same instance.
     */
    private void buildGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(getContext())
                    .addApi(com.google.android.gms.location.LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
    }

    /**
     * A mock-provider fix is rejected with a red warning and leaves the stored value untouched;
     * any other fix restores the normal text colour and starts the address lookup that ends in
     * setValue.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (ValidationUtils.isTrue(location.isFromMockProvider())) {
            mTextViewLocation.setText(R.string.please_disable_your_mock_location);
            mTextViewLocation.setTextColor(getContext().getResources().getColor(R.color.red));
            return;
        }

        mTextViewLocation.setTextColor(getContext().getResources().getColor(R.color.Purple500));
        resolveAddressAsync(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Outline clipping exists only from Lollipop on, so earlier devices show the map image
     * unclipped.
     */
    private void applyMapOutline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageViewMap.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
            imageViewMap.setClipToOutline(true);
        }
    }

    /**
     * Both branches hide the update button and show the information block; only fields that are
     * not pick-manually build the client and request a fix.
     */
    private void showLocationInformation() {
        if (ValidationUtils.isTrue(modelSchemaProperty.isPickManually())) {
            mUpdateLocationButton.setVisibility(View.GONE);
            this.linearLayoutLocationInformation.setVisibility(View.VISIBLE);
        } else {
            mUpdateLocationButton.setVisibility(View.GONE);
            this.linearLayoutLocationInformation.setVisibility(View.VISIBLE);

            buildGoogleApiClient();
            fetchCurrentLocation();
        }
    }

    /**
     * Shows latitude then longitude with at most six decimals and trailing zeros dropped, so 9.5
     * and 76.123456789 appear as 9.5 76.123457. Any exception, such as a null location, is printed
     * and leaves both texts unchanged.
     */
    private void displayLocation(Location location, String formattedAddress) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#.######");
            mTextViewLatitudeLongitude.setText(decimalFormat.format(location.getLatitude()) + " " + decimalFormat.format(location.getLongitude()));
            mTextViewLocation.setText(formattedAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflating with this view as root attaches the layout to it; the rootView check makes only
     * the first call inflate and bind, so later calls reuse the existing views.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_form_location_field, this);
            unbinder = ButterKnife.bind(this, rootView);
            applyMapOutline();
        }
    }

    /**
     * Edit and read-only initialization share the same inflation path and differ only in the flag
     * passed on.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        final Boolean readOnly = false;
        renderWithRespectToMode(readOnly);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        final Boolean readOnly = true;
        renderWithRespectToMode(readOnly);
    }

    /**
     * Two nulls are equal and a single null is not. Otherwise both values are cast to HashMap and
     * compared as JSON text written by the parent fragment's ObjectMapper; a serialization failure
     * counts as different, and a value that is not a HashMap makes the cast throw.
     */
    @Override
    public boolean isSameValue(Object value1, Object value2) {
        if (value1 == null && value2 != null)
            return false;

        if (value2 == null && value1 != null)
            return false;

        if (value2 == null && value1 == null)
            return true;

        if (value2 != null && value1 != null) {
            HashMap<String, Object> form2Value = (HashMap<String, Object>) value2;

            HashMap<String, Object> form1Value = (HashMap<String, Object>) value1;


            try {
                String form1ValueInString = this.parentFieldFragment.getObjectMapper().writeValueAsString(form2Value);
                String form2ValueInString = this.parentFieldFragment.getObjectMapper().writeValueAsString(form1Value);

                if (form1ValueInString.equals(form2ValueInString))
                    return true;
                else
                    return false;
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return value1.equals(value2);
        }
    }

    /**
     * Detach reverses attach: the cleared flag stops further map loads, updates stop when the form
     * started them, and the client disconnects so onAttachedToWindow can reconnect it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;

        // Clearing drops pending address lookups so their callbacks do not set a value after
        // detach.
        stopLocationUpdates(getContext(), this.locationCallback);
        disposables.clear();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Read-only mode only hides the update button. Edit mode shows a no-internet or
     * fetching-address placeholder and unknown coordinates, then requests a fix through
     * showLocationInformation. Both modes bind the tap handler and create a new disposables
     * container last, replacing any earlier one.
     */
    @Override
    public void renderWithRespectToMode(boolean readOnly) {
        if (readOnly)
            mUpdateLocationButton.setVisibility(View.GONE);
        else {
            if (!isNetworkAvailable()) {
                mTextViewLocation.setText(FormFieldViews.styleText(mTextViewLocation,
                        getContext().getString(R.string.no_internet),
                        FormFieldViews.getValueText(this.fieldDisplayConfiguration)));
            } else {
                mTextViewLocation.setText(FormFieldViews.styleText(mTextViewLocation,
                        getContext().getString(R.string.fetching_address),
                        FormFieldViews.getValueText(this.fieldDisplayConfiguration)));
            }

            mTextViewLatitudeLongitude.setText(getContext().getString(R.string.unknown) + " " + getContext().getString(R.string.unknown));
            showLocationInformation();
        }

        bindMapClickListener();
        disposables = new CompositeDisposable();
    }

    /**
     * Redraws from the stored map and draws nothing until the layout is inflated.
     */
    @Override
    public void updateFormFieldInEditMode() {
        if (rootView != null && getValue() != null) {
            HashMap<String, Object> location = (HashMap<String, Object>) getValue();
            ArrayList<Double> lonlatListing = (ArrayList<Double>) location.get("lonlat");
            linearLayoutLocationInformation.setVisibility(View.VISIBLE);

            // The Location only carries coordinates, so its provider name is empty; with an empty
            // lonlat it keeps its default 0, 0.
            this.lastLocation = new Location("");
            if (ValidationUtils.isNotEmpty(lonlatListing)) {
                // Index 1 is latitude and index 0 longitude, matching buildLocationValue.
                this.lastLocation.setLatitude(lonlatListing.get(1));
                this.lastLocation.setLongitude(lonlatListing.get(0));
            }

            String formattedAddress = (String) location.get("address");
            // Manual-pick fields get a visible update button that reopens the picker even when a
            // value is already set.
            if (ValidationUtils.isTrue(modelSchemaProperty.isPickManually())) {
                mUpdateLocationButton.setVisibility(View.VISIBLE);
                mUpdateLocationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAttachLocationActivity();
                    }
                });
            } else {
                mUpdateLocationButton.setVisibility(View.GONE);
            }

            displayLocation(this.lastLocation, formattedAddress);

            // Requests a 100 by 100 pixel map image at zoom level 16.
            final int IMAGE_HEIGHT = 100;
            final int IMAGE_WIDTH = 100;
            final int ZOOM_LEVEL = 16;

            String url = buildStaticMapUrl(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), IMAGE_WIDTH, IMAGE_HEIGHT, ZOOM_LEVEL);
            loadMapImage(imageViewMap, url);
        }

        // A manual-pick field with no value falls back to the tap-to-pick placeholder.
        if (rootView != null && getValue() == null && ValidationUtils.isTrue(modelSchemaProperty.isPickManually()))
            showManualPickPlaceholder();

    }

    /**
     * Draws only when the render mode string is READ; it shows the stored location like edit mode
     * but never shows the update button.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getRenderMode().equals("READ")) {
            if (rootView != null && getValue() != null) {
                HashMap<String, Object> location = (HashMap<String, Object>) getValue();
                ArrayList<Double> lonlatListing = (ArrayList<Double>) location.get("lonlat");
                String formattedAddress = (String) location.get("address");

                // The no-internet text stored by resolveAddressAsync is shown as the localized N/A
                // text, compared ignoring case.
                if (getContext().getString(R.string.no_internet).equalsIgnoreCase(formattedAddress)) {
                    formattedAddress = getContext().getString(R.string.text_na);
                }
                linearLayoutLocationInformation.setVisibility(View.VISIBLE);
                this.lastLocation = new Location("");
                if (ValidationUtils.isNotEmpty(lonlatListing)) {
                    this.lastLocation.setLatitude(lonlatListing.get(1));
                    this.lastLocation.setLongitude(lonlatListing.get(0));
                }

                displayLocation(this.lastLocation, formattedAddress);

                final int IMAGE_HEIGHT = 100;
                final int IMAGE_WIDTH = 100;
                final int ZOOM_LEVEL = 16;

                String url = buildStaticMapUrl(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), IMAGE_WIDTH, IMAGE_HEIGHT, ZOOM_LEVEL);
                // This path uses the loader that ignores attachment and leaves the existing tap
                // handler in place.
                loadMapImageWithSpinner(imageViewMap, url, progressBarMapImage);
            }
        }

        // This check sits outside the READ guard, so a manual-pick field without a value gets the
        // placeholder in any render mode.
        if (rootView != null && getValue() == null && ValidationUtils.isTrue(modelSchemaProperty.isPickManually()))
            showManualPickPlaceholder();
    }

    /**
     * Records this field's key, then asks the parent fragment for a fix under request code 1333; a
     * field that isGone reports as hidden is skipped both before the request and when the fix
     * arrives. The fix reaches onLocationChanged unless the stored lonlat matches it.
     */
    public void fetchCurrentLocation() {
        if (FormFieldViews.isGone(this.modelSchemaProperty)) return;
        parentFieldFragment.getFormView().setParentFieldKey(modelSchemaProperty.getFieldCompositeKey());
        parentFieldFragment.requestMediaCapture(1333, new LocationUtils.LocationListener2() {
            @Override
            public void onLocationReceived(Location location) {
                if (FormFieldViews.isGone(LocationFormField.this.modelSchemaProperty)) return;
                if (getValue() != null && getValue() instanceof HashMap) {
                    HashMap<String, Object> storedLocation = (HashMap<String, Object>) getValue();
                    try {
                        ArrayList<Double> lonlatListing = (ArrayList<Double>) storedLocation.get("lonlat");
                        if (ValidationUtils.isNotEmpty(lonlatListing)) {
                            // Positions equal to five decimal places count as unchanged
                            int oldDBLng = (int) ((lonlatListing.get(0) * 100000.0));
                            // The int cast truncates, so stored 12.345678 and new 12.345671 both
                            // give 1234567 and count as unchanged, while 12.345695 gives 1234569
                            // and counts as moved.
                            int oldDBLat = (int) ((lonlatListing.get(1) * 100000.0));
                            int newGpsLng = (int) ((location.getLongitude() * 100000.0));
                            int newGpsLat = (int) ((location.getLatitude() * 100000.0));
                            // An unchanged fix does nothing, keeping the stored address and
                            // avoiding a new lookup.
                            if (newGpsLat == oldDBLat && newGpsLng == oldDBLng) {
                            } else {
                                onLocationChanged(location);
                            }
                        } else {
                            onLocationChanged(location);
                        }
                    } catch (Exception ex) {
                        // A stored lonlat holding other element types makes the cast or unboxing
                        // throw, and the fix is then applied anyway.
                        onLocationChanged(location);
                        ex.printStackTrace();
                    }
                } else {
                    onLocationChanged(location);
                }
            }

            @Override
            public void onLocationUnavailable() {
                // Denial replaces the map with a retry icon whose tap requests the fix again.
                showLocationPermissionDenied();
            }

            @Override
            public void retryLocationRequest(Context context, LocationUtils.LocationListener2 listener) {
                // The form has just started location updates for this field, so detaching stops them.
                locationCallback = new com.google.android.gms.location.LocationCallback() {
                };
            }
        });
    }

    /**
     * The retry tap handler stays in place until bindMapClickListener or a later render replaces
     * it.
     */
    public void showLocationPermissionDenied() {
        mTextViewLocation.setText("Location permissions denied");
        mTextViewLatitudeLongitude.setText("Please retry to fetch the location");
        imageViewMap.setImageResource(R.drawable.ic_retry_location_form_field);
        imageViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchCurrentLocation();
            }
        });
    }
}
