/*
 * Cash-on-delivery payment screen for a group. onCreate reads the amount and group id from the
 * launching intent and fills a spinner with group member names. The logged-in member's role
 * chooses the button label and whether the remarks card and radio group show. Pressing pay
 * validates input and posts the payment. A SUPERADMIN's successful payment is followed by a ledger
 * entry for the selected member, and either path ends by finishing the activity. Picking a contact
 * adds that user to the group and posts a refresh event.
 */
package com.callevik.android.ui.payment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import events.GroupRefreshEvent;

import app.util.AppUtils;
import app.util.ViewUtilities;

import dialogs.ContactPickerDialog;

import app.navigation.MasterPreferences;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.LedgerApi;
import app.api.PaymentService;
import app.api.ResultCallback;
import app.api.ResultListener;

public class PayActivity extends BasePayActivity {
    public ModelGroup group;
    String amount, groupId, role;
    Spinner userSpinner;
    EditText amountEditText;
    public CardView remarksCard;
    EditText remarksEditText;
    RadioGroup radioGroup;
    /**
     * Maps member display names to user ids; built in onCreate and read when the ledger entry is
     * sent. Members sharing a name collapse to the last one put, and the spinner follows the map's
     * key order, not the member list.
     */
    Map<String, UUID> userIdsByName = new HashMap<>();
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Looks up the user id for the spinner's selected name, so a name missing from the map sends a
     * null userId. A new random clientId is generated on each call, so every ledger request
     * carries a distinct one.
     */
    private HashMap<String, Object> buildPaymentParams() {

        String userName = userSpinner.getSelectedItem().toString();
        UUID userId = userIdsByName.get(userName);
        HashMap<String, Object> data = new HashMap<>();
        data.put("groupId", groupId);
        data.put("userId", userId);
        data.put("amount", amountEditText.getText().toString());
        data.put("remarks", remarksEditText.getText().toString());
        data.put("clientId", UUID.randomUUID().toString());

        return data;
    }

    /**
     * Stops on invalid input; otherwise sends the amount and group id as a COD payment with a
     * processing message. Only a result with status 0 and message "Success" (any case) moves on.
     * SUPERADMIN continues to the ledger entry, while other roles see a toast and the screen
     * closes. Any other result leaves the screen open.
     */
    private void submitPayment() {
        if (!validateInput()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new MasterPreferences(com.callevik.android.ui.base.ApplicationFile.getInstance());
                    PaymentService paymentService = ApiClient.getInstance().createService(PaymentService.class);
                    ApiClient.enqueueWithListener(paymentService.createCodPayment(amountEditText.getText().toString(), groupId), getApplicationContext().getString(R.string.processing), new ResultListener() {
                        @Override
                        public void onSuccess(SPResult result) {
                            AppUtils.dismissProgressOnUiThread();
                            System.out.println("Something went wrong, Please try later");
                        }

                        @Override
                        public void onComplete(SPResult result) {
                            try {
                                if (result != null) {
                                    if (result.getStatus() == 0 && result.getMessage() != null && result.getMessage().equalsIgnoreCase("Success")) {
                                        if (role.equalsIgnoreCase("SUPERADMIN")) {
                                            submitLedgerEntry();
                                        } else {
                                            ViewUtilities.showLongToast("Entry submitted successfully");
                                            finish();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        });

    }

    /**
     * The amount is always required, and remarks only when the role equals SUPERADMIN exactly. The
     * first failing check is shown as a long toast and false is returned. For example, an empty
     * amount reports the amount message even when remarks are also empty.
     */
    private boolean validateInput() {
        String errorMsg = null;
        if (amountEditText.getText() == null || amountEditText.getText().toString().equals("")) {
            errorMsg = "Please enter amount";
        } else if (role.equals("SUPERADMIN") && (remarksEditText.getText() == null || remarksEditText.getText().toString().equals(""))) {
            errorMsg = "Please enter remarks";
        }
        if (errorMsg != null) {
            ViewUtilities.showLongToast(errorMsg);
            return false;
        }
        return true;
    }


    @Override
    public void onPickerItemSelected(AdapterView<?> adapterView, View view, int i, long l, ContactPickerDialog mBottomSheetDialog) {
        mBottomSheetDialog.dismiss();
        adapterView = (ListView) adapterView;
        ModelContact modelContact = (ModelContact) adapterView.getAdapter().getItem(i);
        UUID userId = modelContact.getUserId();
        GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class);
        ApiClient.enqueueWithSuccessOnly(groupApi.addGroupMember(this.group.getGroupId(), userId), R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                ModelGroupMember member = com.callevik.android.ui.base.ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelGroupMember.class);
                member.setGroupId(group.getGroupId());
                appComponent.getGroupMemberDao().saveGroupMember(member);
                GroupRefreshEvent event = new GroupRefreshEvent();
                eventBus.post(event);
            }
        });
    }

    /**
     * Sends the member, amount, remarks and a fresh client id from buildPaymentParams as a ledger
     * entry. The screen closes only on status 0 with message "Sent Message" (any case); other
     * results leave it open.
     */
    public void submitLedgerEntry() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new MasterPreferences(com.callevik.android.ui.base.ApplicationFile.getInstance());
                    LedgerApi paymentApi = ApiClient.getInstance().createService(LedgerApi.class);
                    ApiClient.enqueueWithListener(paymentApi.addLedgerEntry(buildPaymentParams()), getApplicationContext().getString(R.string.processing), new ResultListener() {
                        @Override
                        public void onSuccess(SPResult result) {
                            AppUtils.dismissProgressOnUiThread();
                            System.out.println("Something went wrong, Please try later");
                        }

                        @Override
                        public void onComplete(SPResult result) {
                            try {
                                if (result != null) {
                                    if (result.getStatus() == 0 && result.getMessage() != null && result.getMessage().equalsIgnoreCase("Sent Message")) {
                                        ViewUtilities.showLongToast("Entry submitted successfully");
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    AppUtils.dismissProgressOnUiThread();
                    System.out.println("Something went wrong, Please try later");
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_cod_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        amountEditText = findViewById(R.id.edAmountForm);
        RadioGroup radioGroup = findViewById(R.id.radioGrp);
        Button payButton = findViewById(R.id.payNow);

        amount = getIntent().getStringExtra("amount");
        groupId = getIntent().getStringExtra("groupId");
        remarksCard = findViewById(R.id.remarksCard);
        remarksEditText = findViewById(R.id.remarksEditText);
        this.radioGroup = findViewById(R.id.radioGrp);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPayment();
            }
        });

        amountEditText.setText(amount);
        // Throws if the groupId extra is missing or not a UUID string, before any member lookup.
        UUID groupIdUUID = UUID.fromString(groupId);
        // The logged-in user's membership in this group supplies the role read below without a
        // null check, so it must exist.
        ModelGroupMember modelGroupMember = this.appComponent.getGroupMemberDao().getGroupMember(groupIdUUID, com.callevik.android.ui.base.ApplicationFile.getInstance().getSession().getLoggedInUserId());

        for (ModelGroupMember groupMember : appComponent.getGroupMemberDao().getGroupMembers(groupIdUUID)) {
            userIdsByName.put(groupMember.getGroupMemberName(), groupMember.getUserId());
        }
        userSpinner = findViewById(R.id.userSpinner);
        userSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(userIdsByName.keySet())));

        // Only an exact SUPERADMIN sees the remarks card and radio group and gets the
        // pay-and-add-ledger label; other roles have both hidden.
        role = modelGroupMember.getRole();
        if(role.equals("SUPERADMIN")) {
            payButton.setText(R.string.pay_and_add_ledger);
            remarksCard.setVisibility(View.VISIBLE);
        } else {
            payButton.setText(R.string.pay);
            remarksCard.setVisibility(View.GONE);
            this.radioGroup.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.pay);
    }

    /**
     * Receives the refresh event posted after a member is added; here it only logs.
     */
    public void onEventMainThread(GroupRefreshEvent event) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
