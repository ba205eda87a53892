package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

/**
 * Registered by ForgetPasswordActivity while it is resumed. The stop-voice-OTP broadcast closes the
 * progress dialog shown while a voice OTP is being requested.
 */
public class ReceiverTurnOfRequestForVoiceOTPDialog extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.dismissProgressOnUiThread();
    }
}
