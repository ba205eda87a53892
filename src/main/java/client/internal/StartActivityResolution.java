/*
 * Resolution that starts an Intent on an Activity with a request code fixed when the object is
 * built.
 */
package client.internal;

import android.app.Activity;
import android.content.Intent;

final class StartActivityResolution extends ResolutionAction {
    final Intent intent;
    final Activity activity;
    final int requestCode;

    StartActivityResolution(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void startForResult() {
        Intent intent;
        // A null intent makes this a no-op. Otherwise the stored request code is passed through so
        // the result can be matched in onActivityResult.
        if ((intent = this.intent) != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        }
    }
}
