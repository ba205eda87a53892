package app.actions;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a custom action bar: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {

    final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
