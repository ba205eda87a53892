package com.callevik.android.ui.chat;

import java.util.HashMap;

public class MediaTypeLabels {
    HashMap<String, String> labels = new HashMap<>();

    public MediaTypeLabels( ) {
        labels.put( "image/jpeg", "JPEG" );
        labels.put( "audio/mpeg", "MPEG" );
        labels.put( "application/pdf", "PDF" );
        labels.put( "video/*", "VIDEO" );
    }

    /**
     * Returns the live map, so changes made through it affect this instance.
     */
    public HashMap<String, String> getLabels( ) {
        return labels;
    }
}
