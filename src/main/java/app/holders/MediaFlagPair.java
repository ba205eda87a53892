/*
 * Pairs a ModelMedia with a Boolean flag. Because enabled is an object, it can be null as well as
 * true or false.
 */
package app.holders;

import com.callevik.android.models.ModelMedia;

public class MediaFlagPair {

    private ModelMedia media;
    private Boolean enabled;

    public MediaFlagPair(ModelMedia media, Boolean enabled) {
        this.media = media;
        this.enabled = enabled;
    }

    public ModelMedia getMedia() {
        return media;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
