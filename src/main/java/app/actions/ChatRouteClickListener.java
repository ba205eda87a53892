/*
 * On click, opens the register screen with the stored camera and finish flags, then finishes the
 * hosting activity.
 */
package app.actions;

import android.content.Context;
import android.view.View;

import app.navigation.ActivityNavigator;

import com.callevik.android.ui.base.BaseActivity2;

public class ChatRouteClickListener implements View.OnClickListener {
    Context context;
    boolean allowCamera;
    boolean finishAfter;

    public ChatRouteClickListener(Context context, boolean allowCamera, boolean finishAfter) {
        this.allowCamera = allowCamera;
        this.finishAfter = finishAfter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The context must be a BaseActivity2, because it is cast to one to finish it after
        // navigating; any other context throws ClassCastException.
        new ActivityNavigator().openRegister(context, allowCamera, null, finishAfter, false);
        ((BaseActivity2) context).finish();
    }
}
