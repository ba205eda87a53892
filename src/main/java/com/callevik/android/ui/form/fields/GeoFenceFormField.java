/*
 * Displays a geofence answer as a small static map image with a styled text summary, and opens a
 * full map screen when the image is tapped. commonInitializer inflates the layout once and binds
 * the three views, and renderWithRespectToMode attaches the tap listener. Both update methods call
 * updateMap. It converts the stored value to a GeoFenceAnswer, picks a center point, writes the
 * summary, records fenceLocation and loads the map image. The tap handler reads fenceLocation, so
 * it depends on updateMap having run with a non-null value. The static getValidationStatus decides
 * validity from the value and the property's required settings.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.models.GeoFenceAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.android.widgets.ImageLoader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.callevik.policeERP.R;

import java.util.HashMap;

import app.formui.FormFragment;
import app.util.ViewUtilities;
import spans.CustomTypefaceSpan;
import validation.ValidationUtils;
import com.bumptech.glide.request.transition.Transition;
import org.liquidplayer.javascript.JSContext;

public class GeoFenceFormField extends BaseFormField {

    @BindView(R.id.image_view_map)
    ImageView imageViewMap;

    @BindView(R.id.progress_bar_map_image)
    ProgressBar progressBarMapImage;

    @BindView(R.id.geoFenceDetails)
    TextView geoFenceDetailsTextView;

    private final Context context;
    private LayoutInflater inflater;
    View rootView;
    /**
     * Written by updateMap from the chosen center point and read by the tap listener for the lat
     * and long extras.
     */
    private Location fenceLocation;

    public GeoFenceFormField(ModelSchemaProperty property, Object value, String answerId, FormFragment formFragment, Context mContext) {
        super(property, value, answerId, formFragment, mContext);
        this.context = mContext;
    }

    /**
     * Centers the map and a small red marker labelled S on the same point. Example: lat 12.5, lng
     * 77.1, 100x100 at zoom 12 gives center=12.5,77.1&zoom=12&size=100x100, followed by the marker
     * and the key read from the google_maps_key resource.
     */
    private String buildStaticMapUrl(Double lat, Double lng, int sizeWidth, int sizeHeight, int zoom) {
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=" + zoom +
                "&size=" + sizeWidth + "x" + sizeHeight + "&markers=size:small%7Ccolor:red%7Clabel:S%7C" + lat + "," + lng + "&key=" +
                getContext().getString(R.string.google_maps_key);
    }

    /**
     * If imageView is null nothing happens, and the progress bar is not shown either. Otherwise
     * the bitmap loads asynchronously: success shows it, failure shows the ic_location_form_field
     * placeholder, and both paths hide the progress bar.
     */
    private void loadMapImage(final ImageView imageView, String url, final ProgressBar progressBar) {
        if (ValidationUtils.isNotNull(imageView)) {
            progressBar.setVisibility(View.VISIBLE);
            ImageLoader.with(imageView.getContext())
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            imageView.setImageResource(R.drawable.ic_location_form_field);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(bitmap);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property, JSContext context) {
        ValidationObject validationStatus = new ValidationObject();
        // Any value whose toString is non-empty is valid, whatever the required settings say.
        if (value != null && !value.toString().isEmpty()) {
            validationStatus.setValid(true);
        } else {
            boolean isRequiredField = false;
            // Checking for null before unboxing keeps a null Boolean from throwing; a null flag
            // counts as not required.
            if (property.isRequiredField() != null &&
                    property.isRequiredField()) {
                isRequiredField = property.isRequiredField();
            }

            // Each later source overrides the earlier one: the required flag, then the access
            // matrix's mandatory flag if set, then predicates resolved against the JS context.
            // Example: required true, matrix mandatory false and no predicates give a valid empty
            // field.
            boolean isMandatory = isRequiredField;
            if (property.getAccessMatrix() != null &&
                    property.getAccessMatrix().isMandatory() != null) {
                isMandatory = property.getAccessMatrix().isMandatory();
            }

            if (ValidationUtils.isNotEmpty(property.getPredicates())) {
                isMandatory = FormValidator.resolveRequired(property, context);
            }

            if (isMandatory) {
                validationStatus.setValid(false);
                validationStatus.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                validationStatus.setValid(true);
            }
        }
        return validationStatus;
    }

    /**
     * Builds up to three lines: the fence type, a type-specific measure, and the center
     * coordinates. Each line has a normal-weight label followed by a medium-weight value.
     */
    private void renderFenceDetails(final GeoFenceAnswer value, Double lat, Double lng) {
        String fenceType = value.getType();

        com.fueled.snippety.core.Truss spannableBuilder = new com.fueled.snippety.core.Truss();
        // Draw fence type
        spannableBuilder
                .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
                .append(getContext().getString(R.string.fence_type), new Snippety().textColor(Color.parseColor("#757575")))
                .popSpan()
                .append(" ")
                .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append(fenceType, new Snippety().textColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary)))
                .popSpan()
                .append("\n");
        // Draw radius, tolerance or sides
        String fenceSpecification = "";
        String fenceSpecificationValue = "";
        // A circle shows its radius and a line its tolerance, both suffixed " m", and a polygon
        // shows its side count. Any other type leaves both strings empty, so the second line has
        // only spacing.
        if (fenceType.equals("circle")) {
            fenceSpecification = getContext().getString(R.string.radius) + " ";
            fenceSpecificationValue = value.getRadius() + " m";
        } else if (fenceType.equals("line")) {
            fenceSpecification = getContext().getString(R.string.tolerance) + " ";
            fenceSpecificationValue = value.getToleranceInMeters() + " m";
        } else if (fenceType.equals("polygon")) {
            fenceSpecification = getContext().getString(R.string.sides) + " ";

            Integer numberOfSides = value.getNumberOfSides();

            // A polygon without an explicit side count falls back to its number of fence points,
            // so five points show "5".
            if (ValidationUtils.isNotNull(numberOfSides)) {
                fenceSpecificationValue = String.valueOf(numberOfSides);
            } else {
                fenceSpecificationValue = String.valueOf(value.getFencePoints().size());
            }
        }
        // "%.2f" rounds each coordinate to two decimals, so 12.3456 becomes "12.35". Because no
        // locale is given, the decimal separator follows the device default.
        spannableBuilder
                .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
                .append(fenceSpecification, new Snippety().textColor(Color.parseColor("#757575")))
                .popSpan()
                .append(" ")
                .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append(fenceSpecificationValue, new Snippety().fontStyle(Snippety.FontStyle.BOLD).textColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary)))
                .popSpan()
                .append("\n")
                .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
                .append("Center :", new Snippety().textColor(Color.parseColor("#757575")))
                .popSpan()
                .append(" ")
                .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append(String.format("%.2f", lat) + ", " + String.format("%.2f", lng), new Snippety().textColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary)))
                .popSpan();
        geoFenceDetailsTextView.setText(spannableBuilder.build());
    }

    private void updateMap() {
        if (rootView != null) {
            if (getValue() != null) {
                // The stored value is a generic object, so the object mapper converts it into a
                // GeoFenceAnswer on every call.
                GeoFenceAnswer value = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), GeoFenceAnswer.class);

                final HashMap centerPoints;
                // The center prefers centerOfFence and otherwise uses the first fence point. Both
                // are maps whose "lat" and "lng" entries are cast to Double.
                if (ValidationUtils.isNotNull(value.getCenterOfFence())) {
                    centerPoints = value.getCenterOfFence();
                } else {
                    centerPoints = (HashMap) value.getFencePoints().get(0);
                }
                // Set Values
                Double lat = (Double) centerPoints.get("lat");
                Double lng = (Double) centerPoints.get("lng");

                // render fence details
                renderFenceDetails(value, lat, lng);

                // An empty provider name is used because the Location only holds the coordinates
                // for the thumbnail URL and for the tap listener.
                fenceLocation = new Location("");
                fenceLocation.setLatitude(lat);
                fenceLocation.setLongitude(lng);
                String url = buildStaticMapUrl(fenceLocation.getLatitude(), fenceLocation.getLongitude(), 100, 100, 12);
                loadMapImage(imageViewMap, url, progressBarMapImage);
            } else {
                // A null value shows the placeholder icon and the no-fence text, and fenceLocation
                // keeps whatever it held before.
                imageViewMap.setImageResource(R.drawable.ic_location_form_field);
                geoFenceDetailsTextView.setText(R.string.no_geo_fence_present);
            }
        }
    }

    /**
     * Tapping with a null value does nothing. Otherwise the value is converted again and
     * AttachLocationOnFormFieldActivity is started with the fence flag, coordinates, property
     * title and answer. The activity is launched through the context returned by
     * ViewUtilities.unwrapBaseContext.
     */
    private void setImageViewClickListener(final boolean readOnlyModeEnabled) {
        imageViewMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getValue() != null) {
                    GeoFenceAnswer value = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), GeoFenceAnswer.class);
                    Intent fieldLocationIntent = new Intent(getContext(), AttachLocationOnFormFieldActivity.class);
                    fieldLocationIntent.putExtra("showGeoFence", true);
                    fieldLocationIntent.putExtra("lat", fenceLocation.getLatitude());
                    fieldLocationIntent.putExtra("long", fenceLocation.getLongitude());
                    fieldLocationIntent.putExtra("toolbarTitle", modelSchemaProperty.getTitle());
                    fieldLocationIntent.putExtra("geoFenceAnswer", value);
                    // Show Geo Fence Map
                    ViewUtilities.unwrapBaseContext(getContext()).startActivity(fieldLocationIntent);
                }
            }
        });
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both init methods call this, and the rootView check keeps a second call from inflating
        // the layout into this view again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_form_geo_fence_field, this);
            ButterKnife.bind(this, rootView);
        }
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInEditMode() {
        updateMap();
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        updateMap();
    }

    @Override
    public boolean isSameValue(Object value1, Object value2) {
        // Returns false for any pair, so two values never compare as the same.
        return false;
    }

    @Override
    public void renderWithRespectToMode(boolean readOnlyModeEnabled) {
        setImageViewClickListener(readOnlyModeEnabled);
    }
}
