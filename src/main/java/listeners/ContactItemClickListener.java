package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.ActivityAllContacts;

import app.navigation.ActivityNavigator;

/**
 * A tap on a row of the all-contacts list: opens the chat with that contact.
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityAllContacts activity;

    public ContactItemClickListener(ActivityAllContacts activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityNavigator.openChatScreen(activity, activity.contacts.get(position));
    }
}
