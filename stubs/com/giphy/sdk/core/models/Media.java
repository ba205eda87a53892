// Stand-in for com.giphy.sdk.core.models.Media (Giphy SDK, not served): one GIF as the picker hands
// it over (the stand-in picker makes it from Giphy's search answer).
package com.giphy.sdk.core.models;

public class Media {

    private String url;
    private String title;
    private Images images;

    public Media(String url, String title, String gifUrl) {
        this.url = url;
        this.title = title;
        this.images = new Images(new Image(gifUrl));
    }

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
