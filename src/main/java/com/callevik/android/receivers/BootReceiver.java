/*
 * Notifies the application singleton that the app has started whenever this receiver gets a
 * broadcast.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevik.android.ui.base.ApplicationFile;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked, so any broadcast delivered here triggers this call.
        ApplicationFile.getInstance().onAppStarted();
    }
}
