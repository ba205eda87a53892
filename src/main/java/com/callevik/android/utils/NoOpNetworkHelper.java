package com.callevik.android.utils;

import okhttp3.y_2;

public abstract class NoOpNetworkHelper {
    /**
     * Does nothing with chain; any value, null included, is accepted.
     */
    public static void noOp(final y_2 chain){
    }
}
