package lifecycle;

import android.app.Activity;

import com.callevik.android.ui.base.ApplicationFile;

/**
 * Lets go of what the application still holds of a screen that is being destroyed.
 */
public final class ActivityCleanup {

    private ActivityCleanup() {
    }

    /**
     * Clears the application's stored context when it is this activity, so toasts and dialogs
     * started later do not reach a destroyed screen; the next screen sets it again on create and
     * resume.
     */
    public static void release(Activity activity) {
        ApplicationFile application = ApplicationFile.getInstance();
        if (application != null && application.getStoredContext() == activity) {
            application.setStoredContext(null);
        }
    }
}
