package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * One location sample of a tracker: where (latitude, longitude, accuracy, provider), when (device time in
 * milliseconds, as text) and on which network; trackingDate is the day of the sample.
 */
@DatabaseTable(tableName = "tracker_data")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class TrackerData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Each sample gets its own id when made; one sent by the backend keeps its own. */
    @DatabaseField(id = true)
    private UUID id = UUID.randomUUID();

    @DatabaseField
    private String deviceTime;

    @DatabaseField
    private double latitude;

    @DatabaseField
    private double longitude;

    @DatabaseField
    private Float accuracy;

    @DatabaseField
    private String provider;

    @DatabaseField
    private String network;

    @DatabaseField
    private String wifi;

    @DatabaseField
    private boolean sent;

    @DatabaseField
    private String trackingDate;

    public TrackerData() {
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public String getNetwork() {
        return network;
    }

    public String getWifi() {
        return wifi;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public String getTrackingDate() {
        return trackingDate;
    }

    public LatLng getLatLong() {
        return new LatLng(latitude, longitude);
    }

    /** Sets the tracking date to the day (yyyy-MM-dd) of the device time. */
    public void setTrackingDate() {
        this.trackingDate = deviceTime != null
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(deviceTime))) : null;
    }

}
