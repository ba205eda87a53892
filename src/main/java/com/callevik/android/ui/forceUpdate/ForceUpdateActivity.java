package com.callevik.android.ui.forceUpdate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callevik.policeERP.R;

/**
 * Opened when the server no longer accepts this app version (the session is already cleared).
 * The only way on is to update the app from the store; back leaves the app.
 */
public class ForceUpdateActivity extends ForceUpdateActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
        findViewById(R.id.update_button).setOnClickListener(view -> openStore());
    }

    /**
     * The store app's page of this package, or the store web page where no store app is installed.
     */
    private void openStore() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
