package com.callevik.android.widgets.customsnaphelper;

/**
 * Where GravitySnapHelper settles the snapped item: at the list's start, end or centre.
 */
public enum SnapGravity {
    START, END, CENTER
}
