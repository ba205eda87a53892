// Stand-in for com.giphy.sdk.core.models.Media (Giphy SDK, not served): one GIF as the picker hands
// it over. The stand-in picker has no remote service, so it never hands one over.
package com.giphy.sdk.core.models;

public class Media {

    private String url;
    private String title;
    private Images images;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public Images getImages() {
        return images;
    }
}
