package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A geofence answer: a circle (centre and radius) or a polygon (points, number of sides), with a tolerance in
 * metres.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class GeoFenceAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private HashMap<String, Double> centerOfFence;

    private Double radius;

    private ArrayList<HashMap<String, Double>> fencePoints;

    private Integer numberOfSides;

    private Integer toleranceInMeters;

    public GeoFenceAnswer() {
    }

    public String getType() {
        return type;
    }

    public HashMap<String, Double> getCenterOfFence() {
        return centerOfFence;
    }

    public Double getRadius() {
        return radius;
    }

    public ArrayList<HashMap<String, Double>> getFencePoints() {
        return fencePoints;
    }

    public Integer getNumberOfSides() {
        return numberOfSides;
    }

    public Integer getToleranceInMeters() {
        return toleranceInMeters;
    }

    @Override
    public String toString() {
        return "GeoFenceAnswer{type=" + type + ", centerOfFence=" + centerOfFence + ", radius=" + radius + ", fencePoints=" + fencePoints
                + ", numberOfSides=" + numberOfSides + ", toleranceInMeters=" + toleranceInMeters + "}";
    }

}
