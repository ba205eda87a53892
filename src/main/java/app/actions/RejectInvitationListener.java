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
 * Rejects a received invitation or takes back a sent one (DELETE invite): on success the stored
 * invitation is deleted and posted, so the invitations screen reloads.
 */
public class RejectInvitationListener implements View.OnClickListener {
    private final ModelContact contact;
    private final Context context;

    public RejectInvitationListener(ModelContact contact, Context context) {
        this.contact = contact;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(InviteApi.class).deleteInvite(contact.getUserId()), "", new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                try {
                    AppComponent.Companion.getInstance().getContactDao().getContactDao().delete(contact);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(contact);
            }
        });
    }
}
