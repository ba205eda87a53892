/*
 * Resolution that starts an Intent for a result through an ActivityHost, always with request code
 * 2. The sessionId constructor argument is not stored.
 */
package client.internal;

import android.content.Intent;

import api.ActivityHost;

final class ListenerResolution extends ResolutionAction {
    final Intent intent;
    final ActivityHost listener;

    ListenerResolution(Intent intent, ActivityHost listener, int sessionId) {
        this.intent = intent;
        this.listener = listener;
    }

    @Override
    public final void startForResult() {
        Intent intent;
        // With a null intent nothing is started and no error is raised.
        if ((intent = this.intent) != null) {
            this.listener.startActivityForResult(intent, 2);
        }
    }
}
