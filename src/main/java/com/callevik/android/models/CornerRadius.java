package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Corner radii of a background, in dp: one for all corners, or per corner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class CornerRadius implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer radius;

    private Integer topLeftRadius;

    private Integer topRightRadius;

    private Integer bottomLeftRadius;

    private Integer bottomRightRadius;

    public CornerRadius() {
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Integer getTopLeftRadius() {
        return topLeftRadius;
    }

    public Integer getTopRightRadius() {
        return topRightRadius;
    }

    public Integer getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public Integer getBottomRightRadius() {
        return bottomRightRadius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

}
