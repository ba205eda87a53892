package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A media directory offered for import: its id and name. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryResult {

    private String directoryId;

    private String name;

    public String getDirectoryId() {
        return directoryId;
    }

    public String getName() {
        return name;
    }
}
