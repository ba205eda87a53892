package com.callevik.android.ui.media;

/**
 * Posted on the EventBus after the profile image was uploaded, with its new URL.
 */
public class MediaUpdatedEvent {

    public final String url;

    public MediaUpdatedEvent(String url) {
        this.url = url;
    }
}
