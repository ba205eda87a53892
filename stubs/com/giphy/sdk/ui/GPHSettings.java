// Stand-in for com.giphy.sdk.ui.GPHSettings (Giphy SDK, not served): the GIF picker's settings. The
// stand-in picker (GiphyDialogFragment) searches GIFs only, so only the selected content type is read
// back (it goes with a pick and is reported when the picker closes).
package com.giphy.sdk.ui;

import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.themes.GridType;

public class GPHSettings {

    private GPHTheme theme = GPHTheme.Light;
    private GridType gridType = GridType.waterfall;
    private GPHContentType[] mediaTypeConfig = {GPHContentType.gif};
    private GPHContentType selectedContentType = GPHContentType.gif;
    private int stickerColumnCount = 2;
    private boolean enableDynamicText;
    private boolean enablePartnerProfiles;
    private boolean showConfirmationScreen;

    public void setTheme(GPHTheme theme) {
        this.theme = theme;
    }

    public void setGridType(GridType gridType) {
        this.gridType = gridType;
    }

    public void setMediaTypeConfig(GPHContentType[] mediaTypeConfig) {
        this.mediaTypeConfig = mediaTypeConfig;
    }

    public void setSelectedContentType(GPHContentType selectedContentType) {
        this.selectedContentType = selectedContentType;
    }

    public GPHContentType getSelectedContentType() {
        return selectedContentType;
    }

    public void setStickerColumnCount(int stickerColumnCount) {
        this.stickerColumnCount = stickerColumnCount;
    }

    public void setEnableDynamicText(boolean enableDynamicText) {
        this.enableDynamicText = enableDynamicText;
    }

    public void setEnablePartnerProfiles(boolean enablePartnerProfiles) {
        this.enablePartnerProfiles = enablePartnerProfiles;
    }

    public void setShowConfirmationScreen(boolean showConfirmationScreen) {
        this.showConfirmationScreen = showConfirmationScreen;
    }
}
