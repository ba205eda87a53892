package com.callevik.android.enums;

/** Whether a location tracker is running; stored on the tracker by name. */
public enum TrackerState {
    ON,
    OFF
}
