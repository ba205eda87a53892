package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A background: colour, border, corner radii, a start drawable and an image name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class BackgroundConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String color;

    private String borderColor;

    private Float borderThickness;

    private CornerRadius borderRadius;

    private String imageName;

    private int drawableStart;

    public BackgroundConfiguration() {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public Float getBorderThickness() {
        return borderThickness;
    }

    public CornerRadius getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(CornerRadius borderRadius) {
        this.borderRadius = borderRadius;
    }

    public String getImageName() {
        return imageName;
    }

    public int getDrawableStart() {
        return drawableStart;
    }

    public void setDrawableStart(int drawableStart) {
        this.drawableStart = drawableStart;
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

}
