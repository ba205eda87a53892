/*
 * Adds an amount to, or subtracts it from, a group member's ledger. readIntentExtras restores the
 * group, member, optional chat, direction and prefilled amount from intent extras, and onCreate
 * depends on them for the title and button labels. Submitting validates the amount, builds a
 * parameter map and posts it. On success, an attached chat's payment JSON is updated with the
 * ledger amount and entry id. The screen then finishes with result code 5000. A contact picker can
 * also add a member to the group.
 */
package com.callevik.android.ui.ledger;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.LedgerApi;
import app.api.ResultCallback;
import de.greenrobot.event.EventBus;
import dialogs.ContactPickerDialog;
import events.MemberAddedEvent;
import app.navigation.MasterPreferences;
import retrofit2.Call;
import app.util.ViewUtilities;

import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class AlterLedgerActivity
        extends AlterLedgerActivityBase {

    public ModelGroup group;
    public ModelGroupMember member;
    public ModelChat chat;
    public EditText amountField;
    public EditText remarksField;
    public Button submitButton;
    /**
     * True adds the amount and false subtracts it. It defaults to true when the extra is absent.
     */
    boolean addOrSubtract;
    private String amount;
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Must run before any view setup that reads member or the amount. The chat extra is optional
     * and is parsed only when present. If parsing fails, the exception is printed and the fields
     * keep their previous values.
     */
    private void readIntentExtras() {
        String modelGroupStr = getIntent().getStringExtra("bundleModelGroup");
        String modelGroupMemberStr = getIntent().getStringExtra("bundleModelGroupMember");
        String modelChatStr = getIntent().getStringExtra("receivedModelChat");
        addOrSubtract = getIntent().getBooleanExtra("addOrSubtract", true);
        amount = getIntent().getStringExtra("amount");

        try {
            group = objectMapper.readValue(modelGroupStr, ModelGroup.class);
            member = objectMapper.readValue(modelGroupMemberStr, ModelGroupMember.class);
            if (modelChatStr != null) {
                chat = objectMapper.readValue(modelChatStr, ModelChat.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The success callback parses the server response into a LedgerResult. If a chat is attached,
     * it rewrites the chat's stored ModelPayment JSON with the returned amount and entry id, then
     * saves the chat locally.
     */
    private void submitLedgerUpdate() {
        MasterPreferences mp = new MasterPreferences(ApplicationFile.getInstance());
        Call<SPResult> addLedgerEntry = ApiClient.getInstance()
                .createService(LedgerApi.class)
                .addLedgerEntry(buildLedgerParams());
        ApiClient.enqueueWithSuccessOnly(addLedgerEntry, "Updating ledger amount",
                new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        try {
                            LedgerResult ledgerResult = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(),
                                    LedgerResult.class);
                            if (chat != null) {
                                ModelPayment modelPayment = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(),
                                        ModelPayment.class);
                                modelPayment.setLedgerAmount(ledgerResult.getAmount());
                                modelPayment.setLedgerEntryId(ledgerResult.getEntryId());
                                chat.setText(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelPayment));

                                ViewUtilities.showLongToast(result.getMessage());
                                appComponent.getChatDao().saveChat(chat);
                            }
                            // Runs even when no chat is attached. An IOException while rewriting
                            // the chat skips it, and the catch below finishes the screen instead.
                            finishWithResult();
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewUtilities.showLongToast(result.getMessage());
                            finishWithResult();
                        }
                    }
                });
    }

    /**
     * Only rejects null or empty text. Whitespace or non-numeric text passes here and is sent as
     * typed.
     */
    private boolean validateAmount() {
        if (amountField.getText() == null || amountField.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_amount, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Code 5000 is what AllKhataAccountHistoryActivity checks for before reloading its totals.
     */
    private void finishWithResult() {
        setResult(5000);
        finish();
    }

    /**
     * Closes the picker, takes the contact at position i from the list's adapter and asks the
     * server to add it to this group. On success it stores the member with this group's id and
     * posts MemberAddedEvent.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, ContactPickerDialog dialog) {
        dialog.dismiss();
        ListView listView = (ListView) adapterView;
        ModelContact contact = (ModelContact) listView.getAdapter().getItem(i);
        Call<SPResult> addGroupMember = ApiClient.getInstance()
                .createService(GroupApi.class)
                .addGroupMember(group.getGroupId(), contact.getUserId());
        ApiClient.enqueueWithSuccessOnly(addGroupMember, R.string.adding_new_group_member,
                new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        Toast.makeText(AlterLedgerActivity.this.getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        ModelGroupMember newMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                        newMember.setGroupId(group.getGroupId());
                        appComponent.getGroupMemberDao().saveGroupMember(newMember);
                        MemberAddedEvent event = new MemberAddedEvent();
                        eventBus.post(event);
                    }
                });

    }

    /**
     * Collects the request body from the current field contents, so it must be called after
     * onCreate has bound the views.
     */
    HashMap<String, Object> buildLedgerParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", group.getGroupId().toString());
        params.put("userId", member.getUserId().toString());
        // Subtraction is encoded by prefixing a minus to the typed text. For example, "250"
        // becomes "-250" when addOrSubtract is false.
        params.put("amount", addOrSubtract ? amountField.getText().toString() : "-" + amountField.getText().toString());
        params.put("remarks", remarksField.getText().toString());
        // A fresh random UUID is generated on every call, so each submission carries a different
        // clientId and hash.
        params.put("clientId", UUID.randomUUID().toString());
        // Unlike clientId, this is stored as a UUID object, not a string.
        params.put("hash", UUID.randomUUID());
        // chatId is sent only when this screen was opened for a chat.
        if (chat != null) {
            params.put("chatId", chat.getChatId().toString());
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alter_ledger);

        readIntentExtras();

        amountField = findViewById(R.id.alter_ledger_et_amount);
        // Prefills the amount passed in the intent, which may be null.
        amountField.setText(amount);
        remarksField = findViewById(R.id.edRemarks);

        submitButton = findViewById(R.id.alter_ledger_btn_submit);
        if (addOrSubtract) {
            submitButton.setText(R.string.add_to_ledger);
        } else {
            submitButton.setText(R.string.subtract_from_ledger);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateAmount()) {
                    submitLedgerUpdate();
                }
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The member's name is the title in add mode. In subtract mode it is replaced by the
        // subtract label a few lines below.
        getSupportActionBar().setTitle(member.getUserName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (addOrSubtract) {
            submitButton.setText(R.string.add_to_ledger);
        } else {
            getSupportActionBar().setTitle(R.string.subtract_from_ledger);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation behaves like the back button. Other items go to the superclass.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
