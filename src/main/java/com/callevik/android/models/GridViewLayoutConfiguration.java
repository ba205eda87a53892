package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The tiles of a group's grid view: forms, timeline, learning centre, scheduler and pending actions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class GridViewLayoutConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private TileLayoutConfiguration formTileLayoutConfiguration;

    private TileLayoutConfiguration timelineTileLayoutConfiguration;

    private TileLayoutConfiguration learningCenterTileLayoutConfiguration;

    private TileLayoutConfiguration schedulerTileLayoutConfiguration;

    private TileLayoutConfiguration pendingActionsTileLayoutConfiguration;

    public GridViewLayoutConfiguration() {
    }

    public TileLayoutConfiguration getFormTileLayoutConfiguration() {
        return formTileLayoutConfiguration;
    }

    public TileLayoutConfiguration getTimelineTileLayoutConfiguration() {
        return timelineTileLayoutConfiguration;
    }

    public TileLayoutConfiguration getLearningCenterTileLayoutConfiguration() {
        return learningCenterTileLayoutConfiguration;
    }

    public TileLayoutConfiguration getSchedulerTileLayoutConfiguration() {
        return schedulerTileLayoutConfiguration;
    }

    public TileLayoutConfiguration getPendingActionsTileLayoutConfiguration() {
        return pendingActionsTileLayoutConfiguration;
    }

}
