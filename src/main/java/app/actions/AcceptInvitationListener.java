package app.actions;

import android.content.Context;
import android.view.View;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;

import java.sql.SQLException;

import app.api.ApiClient;
import app.api.InviteApi;
import app.api.ResultCallback;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * Accepts a received invitation (PUT invite): on success the contact is stored as a friend and
 * posted, so the invitations screen reloads.
 */
public class AcceptInvitationListener implements View.OnClickListener {
    private final ModelContact contact;
    private final Context context;

    public AcceptInvitationListener(ModelContact contact, Context context) {
        this.contact = contact;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(InviteApi.class).updateInvite(contact.getUserId()), "", new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                contact.setType("FRIEND");
                try {
                    AppComponent.Companion.getInstance().getContactDao().saveContact(contact);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(contact);
            }
        });
    }
}
