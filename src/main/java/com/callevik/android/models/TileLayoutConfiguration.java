package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * How a tile looks: width (HALF/FULL), name and description (in the user's language) with their look,
 * background, orientation, and the layouts of its child tiles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class TileLayoutConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tileName;

    private String tileDescription;

    private String tileWidth;

    private String uniqueId;

    private TextConfiguration tileNameConfiguration;

    private BackgroundConfiguration tileBackgroundConfiguration;

    private DisplayOrientationConfiguration displayOrientationConfiguration;

    private ArrayList<TileLayoutConfiguration> childrenTilesConfig;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public TileLayoutConfiguration() {
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getTileWidth() {
        return tileWidth;
    }

    public TextConfiguration getTileNameConfiguration() {
        return tileNameConfiguration;
    }

    public BackgroundConfiguration getTileBackgroundConfiguration() {
        return tileBackgroundConfiguration;
    }

    public DisplayOrientationConfiguration getDisplayOrientationConfiguration() {
        return displayOrientationConfiguration;
    }

    public ArrayList<TileLayoutConfiguration> getChildrenTilesConfig() {
        return childrenTilesConfig;
    }

    public String getLocalisedTileName() {
        return Localisation.text(localisationMap, "tileName", tileName);
    }

    public String getLocalisedTileDescription() {
        return Localisation.text(localisationMap, "tileDescription", tileDescription);
    }

}
