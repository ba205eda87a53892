package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Whether a group opens as a grid of tiles, for admins and for other members, and the tiles' layout.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class GridViewSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean showGridViewForAdmins;

    private Boolean showGridViewForNonAdmins;

    private GridViewLayoutConfiguration gridViewLayoutConfiguration;

    public GridViewSettings() {
    }

    public Boolean getShowGridViewForAdmins() {
        return showGridViewForAdmins;
    }

    public Boolean getShowGridViewForNonAdmins() {
        return showGridViewForNonAdmins;
    }

    public GridViewLayoutConfiguration getGridViewLayoutConfiguration() {
        return gridViewLayoutConfiguration;
    }

    public void setShowGridViewForAdmins(Boolean showGridViewForAdmins) {
        this.showGridViewForAdmins = showGridViewForAdmins;
    }

    public void setShowGridViewForNonAdmins(Boolean showGridViewForNonAdmins) {
        this.showGridViewForNonAdmins = showGridViewForNonAdmins;
    }

}
