/*
 * Provides a static method that accepts an OkHttpClient and does nothing with it.
 */
package com.callevik.android.utils;

import okhttp3.OkHttpClient;

public abstract class NoOpNetworkHelper {
    public static void noOp(final OkHttpClient chain){
    }
}
