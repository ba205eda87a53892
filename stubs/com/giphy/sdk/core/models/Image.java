// Stand-in for com.giphy.sdk.core.models.Image (Giphy SDK, not served): one rendition of a GIF.
package com.giphy.sdk.core.models;

public class Image {

    private String gifUrl;

    public Image(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }
}
