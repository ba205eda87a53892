package com.callevik.android.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A form answer shown on a map at its location.
 */
public class ModelOverlay {

    public LatLng latLng;

    public ModelFormAnswer modelFormAnswer;

    public ModelOverlay() {
    }

}
