package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity from another one, with extras and, when asked, for a result.
 */
public final class ActivityLauncher {

    private final Activity from;
    private final Intent intent;
    private int requestCode = -1;

    private ActivityLauncher(Activity from, Class<? extends Activity> target) {
        this.from = from;
        this.intent = new Intent(from, target);
    }

    public static ActivityLauncher from(Activity from, Class<? extends Activity> target) {
        return new ActivityLauncher(from, target);
    }

    public ActivityLauncher forResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ActivityLauncher withExtras(Bundle extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        return this;
    }

    public void start() {
        if (requestCode != -1) {
            from.startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }
}
