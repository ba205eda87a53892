/*
 * ButterKnife binding for LocationFormField: the constructor copies six views from the inflated
 * layout into the field's package-visible fields, and unbind nulls the same six so the field stops
 * holding them. Every lookup is optional, so an id missing from the layout leaves that field null
 * instead of failing.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class LocationFormField_ViewBinding implements Unbinder {
    private LocationFormField target;

    /**
     * Receives the field and the inflated layout when commonInitializer calls ButterKnife.bind,
     * which returns this instance as the stored Unbinder.
     */
    public LocationFormField_ViewBinding(LocationFormField target, View source) {
        this.target = target;

        target.mTextViewLatitudeLongitude = Utils.findOptionalViewAsType(source, R.id.text_view_latitude_longitude, "field 'mTextViewLatitudeLongitude'", TextView.class);
        target.mTextViewLocation = Utils.findOptionalViewAsType(source, R.id.locationName, "field 'mTextViewLocation'", TextView.class);
        target.mUpdateLocationButton = Utils.findOptionalViewAsType(source, R.id.update_location_button, "field 'mUpdateLocationButton'", TextView.class);
        target.linearLayoutLocationInformation = Utils.findOptionalViewAsType(source, R.id.linear_layout_location_information, "field 'linearLayoutLocationInformation'", LinearLayout.class);
        target.imageViewMap = Utils.findOptionalViewAsType(source, R.id.image_view_map, "field 'imageViewMap'", ImageView.class);
        target.progressBarMapImage = Utils.findOptionalViewAsType(source, R.id.progress_bar_map_image, "field 'progressBarMapImage'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LocationFormField target = this.target;
        // A second unbind throws, because the first one clears the target reference before nulling
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextViewLatitudeLongitude = null;
        target.mTextViewLocation = null;
        target.mUpdateLocationButton = null;
        target.linearLayoutLocationInformation = null;
        target.imageViewMap = null;
        target.progressBarMapImage = null;
    }
}
