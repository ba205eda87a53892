package com.callevik.android;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.Contacts.FragmentAddContactsList;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.InviteApi;
import app.api.ResultCallback;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.ViewUtilities;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * Lets the user pick a device contact and invite one of its phone numbers; when started with a
 * search intent it shows filtered results instead.
 */
public class ActivityContactsList extends SearchBaseActivity implements FragmentAddContactsList.ContactPickListener {

    private boolean hasTwoPanes;
    private boolean searchMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogBuilder = new AlertDialog.Builder(ActivityContactsList.this);
        dialog = dialogBuilder.create();

        setContentView(R.layout.activity_add_contact_list);
        hasTwoPanes = getResources().getBoolean(R.bool.has_two_panes);

        // Handle search intent.
        final Intent intent = getIntent();
        // The layout must hold the contact_list fragment, because the cast result is used without
        // a null check.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            FragmentAddContactsList contactsListFragment = (FragmentAddContactsList)
                    getSupportFragmentManager().findFragmentById(R.id.contact_list);
            searchMode = true;

            contactsListFragment.setSearchQuery(query);
            setTitle(getString(R.string.contacts_list_search_results_title, query));
        }

        this.appUtils = new AppUtils(this);
    }

    /**
     * Returns true, after a toast naming the stored state, when a local contact already has this
     * phone. Unknown types get the "already friends" message. No match or a failed query returns
     * false, so the invite goes ahead.
     */
    private boolean checkExistingContact(String input) {
        try {
            ModelContact contact = appComponent.getContactDao().getDao().queryBuilder().where().eq("phone", input).queryForFirst();
            if (contact == null) {
                return false;
            }
            if (contact.getType().equals("SENT_INVITE")) {
                Toast.makeText(this, R.string.you_have_already_sent_request, Toast.LENGTH_SHORT).show();

            } else if (contact.getType().equals("FRIEND")) {
                Toast.makeText(this, R.string.you_have_already_friends, Toast.LENGTH_SHORT).show();
            } else if (contact.getType().equals("BLOCKED")) {
                Toast.makeText(this, R.string.blocked_contact, Toast.LENGTH_SHORT).show();
            } else if (contact.getType().equals("INVITE_EXISTS")) {
                Toast.makeText(this, R.string.invite_exists, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.you_have_already_friends, Toast.LENGTH_SHORT).show();
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onSearchRequested() {
        // While search results are shown, a new search is refused before super is called.
        return !searchMode && super.onSearchRequested();
    }

    @Override
    public void onContactPicked(Uri contrUri) {
        // ignored on two-pane layouts
        if (!hasTwoPanes) {
            // Offline, only the toast is shown and the contact is never read.
            if (!appUtils.isNetworkAvailable()) {
                ViewUtilities.showLongToastResource(R.string.check_internet_connectivity);
                return;
            }
            HashSet<String> uniquePhones = AppUtils.readContactPhoneNumbers(contrUri, ActivityContactsList.this);
            HashSet<String> formatedPhones = new HashSet<>();
            String tempPhoneNum;
            // Numbers that formatPhoneNumber turns into null are dropped. The set merges raw
            // spellings that format to the same value.
            for (String phone : uniquePhones) {
                tempPhoneNum = AppUtils.formatPhoneNumber(phone);
                if (tempPhoneNum != null) {
                    formatedPhones.add(tempPhoneNum);
                }
            }
            ArrayList<String> uniqueNumbers = new ArrayList<>(formatedPhones);

            // One number is invited directly, several open a chooser, and none shows a toast.
            if (formatedPhones.size() == 1) {
                sendInvite(uniqueNumbers.get(0));
            } else if (formatedPhones.size() > 1) {
                showInviteChooser(uniqueNumbers, contrUri);
            } else {
                ViewUtilities.showLongToast("Invalid Number");
            }
        }
    }

    private void showInviteChooser(ArrayList<String> arr, final Uri contrUri) {
        LinearLayout header = (LinearLayout) View.inflate(this, R.layout.dialog_header, null);
        header.setTag("header");
        HashSet<String> formatedNums = new HashSet<>();
        for (String number : arr) {
            String tempNum = AppUtils.formatPhoneNumber(number);
            if (tempNum != null)
                formatedNums.add(tempNum);
        }
        // items and the adapter are built from the same unchanged set; the click handler relies on
        // this to map a row back to its number.
        final Object[] items = formatedNums.toArray();
        ArrayAdapter<Object> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, formatedNums.toArray());

        listDialog = DialogPlus.newDialog(ActivityContactsList.this).
                setAdapter(arrayAdapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus sourceDialog, Object data, View v, int i) {
                // position 0 is the header
                if (i == 0) {
                    return;
                }
                // Rows after the header are shifted by one. Row 1 selects items[0].
                sendInvite((String) items[i - 1]);
            }
        }).setCancelable(false).setGravity(Gravity.CENTER)
                .setHeader(header).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();

        listDialog.show();
        appUtils.collectContactPhones(contrUri);
    }

    DialogPlus listDialog;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    AppUtils appUtils;

    public void sendInvite(final String phoneNum) {
        // sendInvite is public and may get an unformatted number; a number that cannot be
        // formatted is dropped without a message.
        String finalPhone = AppUtils.formatPhoneNumber(phoneNum);
        if (finalPhone == null) {
            return;
        }
        if (checkExistingContact(finalPhone)) {
            return;
        }

        InviteApi inviteApi = ApiClient.getInstance().createService(InviteApi.class);
        new MasterPreferences(this).getActiveUserToken();

        // The callback runs only on success. It closes the chooser, offers an SMS and stores a
        // SENT_INVITE contact, so checkExistingContact blocks repeat invites.
        ApiClient.enqueueWithSuccessOnly(inviteApi.createInvite(finalPhone),
                R.string.inviting_user, new ResultCallback() {
                    @Override
                    public void execute(SPResult response) {

                        if (listDialog != null) {
                            listDialog.dismiss();
                        }

                        HashMap<String, String> responseMap = (HashMap<String, String>) response.getResponse();
                        ModelContact contact = new ModelContact();
                        askToSendSms(responseMap.get("relatedUserPhone"));
                        contact.setPhone(AppUtils.formatPhoneNumber(responseMap.get("relatedUserPhone")));
                        contact.setType("SENT_INVITE");
                        contact.setName(responseMap.get("relatedUserName"));
                        Log.i("logCatInvite", responseMap.get("relatedUserId"));
                        // relatedUserId must be a UUID string; UUID.fromString throws
                        // IllegalArgumentException otherwise, and that is not caught here.
                        contact.setUserId(UUID.fromString(responseMap.get("relatedUserId")));
                        try {
                            // If the insert fails, only a toast is shown; the server already holds
                            // the invite, but the local guard against repeats is missing.
                            appComponent.getContactDao().getDao().create(contact);
                        } catch (SQLException exp) {
                            Toast.makeText(ActivityContactsList.this, R.string.failed_to_update_contact, Toast.LENGTH_SHORT).show();
                            exp.printStackTrace();
                        }
                    }
                });

    }

    String invitePhone, inviteMessage;

    void askToSendSms(final String phone) {
        final String inviteText = getString(R.string.invite_sent_message, sessionManager.getLoggedInUserName(), "Fieldbook",
                "https://fieldbook.example/download");
        invitePhone = phone;
        inviteMessage = inviteText;
        String confirmText = getString(R.string.you_have_already_sent_request);
        confirmText += " Want to intimate user via SMS as well?";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(confirmText).setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.sendSms(phone,
                                inviteText);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onContactPickCancelled() {

    }
}
