// Stand-in for com.giphy.sdk.core.models.Images (Giphy SDK, not served): a GIF's renditions.
package com.giphy.sdk.core.models;

public class Images {

    private Image original;

    public Images(Image original) {
        this.original = original;
    }

    public Image getOriginal() {
        return original;
    }
}
