package actions;

import android.app.Activity;
import android.view.View;

import com.callevik.android.models.ModelGroup;

import app.navigation.ActivityNavigator;

/**
 * A click on the chat screen's title: opens the group's details and members.
 */
public class OpenGroupClickListener implements View.OnClickListener {

    final Activity activity;

    final ModelGroup group;

    public OpenGroupClickListener(Activity activity, ModelGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openGroupMembers(activity, group);
    }
}
