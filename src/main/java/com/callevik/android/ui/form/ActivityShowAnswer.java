/*
 * Shows a stored form answer read-only and lets group members settle its payment ("debit") fields.
 * onCreate reads an answer summary from the intent extras. It takes the answer from the local DAO
 * or downloads it, then calls renderForm. renderForm resolves the form definition, from the cache
 * or the network, walks the schema order and hands each property to an add*Field builder chosen by
 * its description; every builder reads formAnswer and uses fieldLayoutParams, which renderForm
 * sets first. The payment paths (ledger entry, cash, online result) set "paid" in the answer's
 * map, update the stored answer, clear formLayout and render again.
 */
package com.callevik.android.ui.form;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.ItemQuantityAdapter;
import com.callevik.android.adapters.MultiSelectAdapter;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.policeERP.R;

import app.actions.StringActionClickListener;
import app.api.ApiClient;
import app.api.FormApi;
import app.api.LedgerApi;
import app.api.PaymentService;
import app.api.ResultCallback;
import app.api.ResultListener;
import dialogs.ContactPickerDialog;
import app.forms.util.LinkableFormCollector;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.navigation.ActivityNavigator;
import app.util.AppUtils;
import app.util.ChatTextUtils;
import app.util.CollectionUtils;
import util.ImageUtils;
import app.util.ViewUtilities;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * ActivityShowAnswer shows the fields of a filled form and lets the user
 * record a payment when a field is of the payment type.
 */
@Deprecated
public class ActivityShowAnswer extends BaseShowAnswerActivity {

    /**
     * Definition whose schema drives rendering; renderForm replaces it with the cached copy
     * whenever one exists.
     */
    ModelForm form;
    ModelFormAnswerSummary answerSummary;
    /**
     * Answer map keyed by schema property name; every field builder reads it and the payment paths
     * mutate and persist it.
     */
    ModelFormAnswer formAnswer;
    LinearLayout formLayout;
    SPOrmliteHelper helper;
    /**
     * Built at the start of each renderForm after the form is resolved, and null before that, so
     * the field builders must only run from renderForm.
     */
    LinearLayout.LayoutParams fieldLayoutParams;
    /**
     * Set only when the link-form button is tapped with a received chat id; onPickerItemSelected
     * later passes it on when opening a linked form.
     */
    java.util.UUID chatId;
    ModelGroup group;
    /**
     * Raw chat id string from the intent extras; it is also sent as "chatId" in ledger entries.
     */
    String receivedChatId;
    /**
     * Membership of the logged-in user in the answer's group; addPaymentField dereferences it to
     * choose between the ledger button and the cash and online buttons.
     */
    ModelGroupMember currentMember;

    /**
     * Written by PaymentTermsClickListener each time the online pay button is pressed; a new
     * dialog replaces the previous one.
     */
    View termsView;
    AlertDialog.Builder termsDialogBuilder;
    AlertDialog termsDialog;

    /**
     * Takes the amount from the field's current text, not from the amount argument, and adds the
     * given user id. On success the field and button are locked, "paid" is set on the answer
     * entry, the answer is stored, and the whole form is rendered again.
     */
    private void addLedgerEntry(String amount, EditText amountField, Button payButton, String answerKey, String userId) {
        LedgerApi ledgerApi = ApiClient.getInstance().createService(LedgerApi.class);
        HashMap<String, Object> createLedgerEntry = buildLedgerParams(amountField.getText().toString());
        createLedgerEntry.put("userId", userId);
        ApiClient.enqueueWithSuccessOnly(ledgerApi.addLedgerEntry(createLedgerEntry), getString(R.string.processing), new ResultCallback() {
            @Override public void execute(SPResult spResult) {
                ViewUtilities.showLongToast(getString(R.string.entry_submitted_successfully));
                amountField.setEnabled(false);
                payButton.setVisibility(View.GONE);

                // The entry for this key is the LinkedHashMap that addPaymentField checked before
                // it offered this button; it is changed in place and put back.
                LinkedHashMap paymentUpdateMap = (LinkedHashMap) formAnswer.getAnswer().get(answerKey);
                paymentUpdateMap.put("paid", Boolean.TRUE);
                formAnswer.addAnswer(answerKey, paymentUpdateMap);
                try {
                    appComponent.getFormAnswerDao().getDao().update(formAnswer);
                    // Views are cleared before rendering again; renderForm only appends, so
                    // without this every field would appear twice.
                    formLayout.removeAllViews();
                    try {
                        renderForm();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Appends a titled row holding a single label, used for priority and status; a null value
     * leaves the label empty.
     */
    private void addSummaryRow(String value, String firstTitle) {

        View child = View.inflate(this, R.layout.tab_form_show_base, null);
        LinearLayout formShowBaseLayout = (LinearLayout) child.findViewById(R.id.fieldShowLayout);

        View textLabel = View.inflate(this, R.layout.tab_form_label, null);
        TextView labelTxt = (TextView) textLabel.findViewById(R.id.labelTxt);
        View lineView = textLabel.findViewById(R.id.lineView);
        lineView.setVisibility(View.GONE);
        labelTxt.setText(value);
        textLabel.setLayoutParams(fieldLayoutParams);

        TextView fieldNameTxt = (TextView) child.findViewById(R.id.fieldNameTxt);
        fieldNameTxt.setText(firstTitle);
        formShowBaseLayout.addView(textLabel);

        formLayout.addView(child);
    }

    /**
     * An amount that does not parse, such as an empty field, shows a toast and sends nothing;
     * "12.5" becomes 12.5. The answer entry is marked paid only after the server accepts the cash
     * payment entry.
     */
    private void startCashPayment(String amount, EditText amtEdiText, final String formAnswerKey) {
        PaymentEntry paymentEntry = new PaymentEntry();
        paymentEntry.setGroupId(form.getGroupId());
        try {
            paymentEntry.setAmount(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            ViewUtilities.showLongToast("Please enter a valid amount");
            return;
        }
        paymentEntry.setMode("CASH");
        paymentEntry.setCurrency(ChatTextUtils.currencySymbol());
        paymentEntry.setCurrency(ChatTextUtils.currencySymbol());
        paymentEntry.setStatus("INITIALIZED");
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(PaymentService.class).createPayment(paymentEntry), "Processing", new ResultCallback() {
            @Override public void execute(SPResult spResult) {
                markPaid(amtEdiText, formAnswerKey);
            }
        });

    }

    /**
     * The amount must parse as a double because there is no catch around the parse here. The
     * payment entry is created on the server, and its response is converted back into a
     * PaymentEntry.
     */
    final void startOnlinePayment(String amount, final String formAnswerKey) {

        PaymentEntry paymentEntry = new PaymentEntry();
        paymentEntry.setGroupId(form.getGroupId());
        paymentEntry.setAmount(Double.parseDouble(amount));
        paymentEntry.setMode("ONLINE");
        paymentEntry.setStatus("INITIALIZED");
        paymentEntry.setPgName("PAYU");
        // The answer key is put on this activity's own intent, not on the payment entry.
        getIntent().putExtra("FORM_ANSWER_KEY", formAnswerKey);
        paymentEntry.setCurrency(ChatTextUtils.currencySymbol());
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(PaymentService.class).createPayment(paymentEntry), "Processing", new ResultCallback() {
            @Override public void execute(SPResult spResult) {
                PaymentEntry responsePaymentEntry = objectMapper.convertValue(spResult.getResponse(), PaymentEntry.class);
                onPaymentEntryResult(responsePaymentEntry);
            }
        });
    }

    private void addRatingField(LinearLayout layout, String formElemKey, ModelSchemaProperty schemaProperty) {
        Log.d("formBuilder", "rating field added");

    }

    /**
     * The raw answer string is used as the image URI; loadImage adds the progress handling and the
     * tap action that opens the image.
     */
    private void addImageField(LinearLayout layout, String formElemKey) {

        View child = View.inflate(this, R.layout.tab_form_image_show, null);
        ImageView imageView = (ImageView) child.findViewById(R.id.image_view_thumb_image);
        ProgressBar imageProgressBar = (ProgressBar) child.findViewById(R.id.progress_bar);

        String imageURL = getDisplayValue(formElemKey);
        loadImage(imageURL, imageView, imageProgressBar);

        ImageUtils.displayImage(imageURL, imageView, imageProgressBar, this, Boolean.TRUE);

        child.setLayoutParams(fieldLayoutParams);
        layout.addView(child);


    }

    /**
     * Expects the answer to be a map from item name to quantity, which the adapter lists with the
     * list view sized to its content; a missing answer shows the dash placeholder.
     */
    private void addItemQuantityField(LinearLayout layout, String key) {

        LinkedHashMap<String, Double> items = (LinkedHashMap<String, Double>) formAnswer.getAnswer().get(key);
        View child = View.inflate(this, R.layout.tab_form_item_show, null);
        if (items != null) {
            ListView itemsListView = (ListView) child.findViewById(R.id.listViewItemQuantity);
            ItemQuantityAdapter itemsAdapter = new ItemQuantityAdapter(items, this);
            itemsListView.setAdapter(itemsAdapter);
            ViewUtilities.setListViewHeightToContent(itemsListView, true);
        } else {
            TextView emptyListPlaceHolder = (TextView) child.findViewById(R.id.emptyListPlaceHolder);
            emptyListPlaceHolder.setText("---------");
            emptyListPlaceHolder.setVisibility(View.VISIBLE);

        }
        layout.addView(child);


    }

    /**
     * The label text is hidden, so only the title in the enclosing base row is visible for a label
     * property.
     */
    private void addLabelField(LinearLayout layout, String formElemKey, ModelSchemaProperty schemaProperty) {
        View child = View.inflate(this, R.layout.tab_form_label, null);
        TextView textView = (TextView) child.findViewById(R.id.labelTxt);
        textView.setText(schemaProperty.getLocalisedTitle());
        textView.setVisibility(View.GONE);
        child.setLayoutParams(fieldLayoutParams);


        layout.addView(child);

    }

    /**
     * Shows a static map image and the address for a location answer. When the Google Maps app is
     * present, tapping the row opens the point there.
     */
    private void addLocationField(LinearLayout layout, String formElemKey, ModelSchemaProperty schemaProperty) {
        View child = View.inflate(this, R.layout.tab_location_field, null);
        TextView textViewAnswer = (TextView) child.findViewById(R.id.formAnswerTextView);
        // Placeholder text only; it is replaced below by the address, the coordinates or the dash
        // placeholder.
        textViewAnswer.setText(formElemKey);
        ImageView imageViewAnswer = (ImageView) child.findViewById(R.id.formAnswerImageView);
        final ProgressBar progressBar = (ProgressBar) child.findViewById(R.id.formAnswerImageViewProgressBar);
        child.setLayoutParams(fieldLayoutParams);
        final Double lng, lat;
        LinkedHashMap<String, Object> locationObj = (LinkedHashMap<String, Object>) formAnswer.getAnswer().get(formElemKey);


        if (locationObj != null) {
            // "lonlat" holds the longitude first, then the latitude
            if (locationObj.get("lonlat") instanceof ArrayList) {
                lng = (Double) ((ArrayList) locationObj.get("lonlat")).get(0);
                lat = (Double) ((ArrayList) locationObj.get("lonlat")).get(1);
            } else {
                lng = ((double[]) locationObj.get("lonlat"))[0];
                lat = ((double[]) locationObj.get("lonlat"))[1];
            }
            // Coordinates go latitude first, so the example above gives the center "20.25,10.5";
            // the key is read from a string resource.
            String staticMapURL = "https://maps.googleapis.com/maps/api/staticmap?" +
                    "center=" + lat + "," + lng +
                    "&zoom=16" +
                    "&size=300x200" +
                    "&markers=size:mid" + "%7C" + "color:red" + "%7C" + "label:S" + "%7C" +
                    lat + "," + lng + "&prefixkey=" + getString(R.string.google_maps_key);

            ImageUtils.displayImage(staticMapURL, imageViewAnswer, progressBar, this, Boolean.FALSE);

            String address = (String) locationObj.get("address");
            // Without a stored address the coordinates are shown instead, e.g. "20.25 , 10.5".
            if (address == null) {
                address = lat + " , " + lng;
            }
            final String mapsUrl = "http://maps.google.com/maps?q=loc:" + lat + "," + lng + " (" + address + ")";

            textViewAnswer.setText(address);
            // Only when the Maps app is installed is the row made clickable; otherwise it stays
            // inert.
            if (isGoogleMapsInstalled()) {
                // open the location in the Google Maps app
                child.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapsUrl));
                                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                startActivity(intent);


                            }
                        });

            }
        } else {
            textViewAnswer.setText("---------");
        }

        layout.addView(child);

    }

    /**
     * Turns the answer into a list of strings for the adapter. For an "array" property a list is
     * used as is and a single string is wrapped; for other types the value is wrapped, and it must
     * be a String or the cast fails.
     */
    private void addMultiSelectField(LinearLayout layout, String formElemKey, ModelSchemaProperty schemaProperty) {
        View child = View.inflate(this, R.layout.tab_form_multiselect, null);

        if (formAnswer.getAnswer().get(formElemKey) != null) {

            ArrayList<String> multiSelectAnswers = new ArrayList<>();


            if (schemaProperty.getType().equals("array")) {
                if (formAnswer.getAnswer().get(formElemKey) instanceof ArrayList) {
                    multiSelectAnswers = (ArrayList<String>) formAnswer.getAnswer().get(formElemKey);

                } else {
                    multiSelectAnswers.add((String) formAnswer.getAnswer().get(formElemKey));
                }
            } else {
                multiSelectAnswers.add((String) formAnswer.getAnswer().get(formElemKey));
            }


            child.setLayoutParams(fieldLayoutParams);

            ListView multiSelectListView = (ListView) child.findViewById(R.id.multiSelectListView);


            MultiSelectAdapter multiSelectAdapter = new MultiSelectAdapter(multiSelectAnswers, this, multiSelectListView);

            multiSelectListView.setAdapter(multiSelectAdapter);


            ViewUtilities.setListViewHeightToContent(multiSelectListView, true);
        } else {
            TextView emptyListPlaceHolder = (TextView) child.findViewById(R.id.emptyListPlaceHolder);
            emptyListPlaceHolder.setText("---------");
            emptyListPlaceHolder.setVisibility(View.VISIBLE);
        }
        layout.addView(child);


    }

    /**
     * Builds the amount field and the pay buttons for a "debit" property. Buttons are wired only
     * when the answer is a map holding "amount", "userId" and a boolean "paid" that is still
     * false.
     */
    private void addPaymentField(LinearLayout layout, final String answerKey, ModelSchemaProperty schemaProperty) {
        View viewLayout = View.inflate(this, R.layout.tab_form_payment_show, null);
        final EditText editTextEmail = (EditText) viewLayout.findViewById(R.id.billAmtEditTxt);

        // One-element array, so the text watcher, the click listeners and
        // PaymentTermsClickListener all share the latest typed amount.
        final String[] amountHolder = new String[1];
        // The watcher is registered before setText below, so the stored amount seeds the holder
        // even if the user never edits it.
        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amountHolder[0] = s.toString();
            }
        });
        TextView amountTxt = (TextView) viewLayout.findViewById(R.id.billAmtTxt);
        amountTxt.setText(ChatTextUtils.currencySymbol());
        final Button payCashButton = (Button) viewLayout.findViewById(R.id.form_payment_btn_pay_cash);
        final LinearLayout payButtonsLayout = (LinearLayout) viewLayout.findViewById(R.id.tab_form_payment_layout_pay_buttons);
        final Button payOnlineButton = (Button) viewLayout.findViewById(R.id.form_payment_btn_pay_online);
        if (formAnswer.getAnswer().get(answerKey) != null && formAnswer.getAnswer().get(answerKey) instanceof LinkedHashMap) {

            final LinkedHashMap payementMap = (LinkedHashMap) formAnswer.getAnswer().get(answerKey);
            // String concatenation turns a stored number such as 250.0 into "250.0", and a missing
            // amount into "null".
            String amount = payementMap.get("amount") + "";
            final String userId = (String) payementMap.get("userId");
            editTextEmail.setText(amount);
            // Unboxing requires "paid" to be present; a missing key throws a NullPointerException
            // here.
            boolean paid = (boolean) payementMap.get("paid");

            if (paid) {
                editTextEmail.setEnabled(false);
                payButtonsLayout.setVisibility(View.GONE);
            }
            else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // With the online button hidden, this weight lets the single cash button take the
                // freed width.
                params.weight = 2;

                // Super admins record the amount in the ledger for the answer's user. Other
                // members get the cash button and the online button, which opens the terms dialog
                // first.
                if (currentMember.isSuperAdmin()) {
                    payCashButton.setText(R.string.add_to_ledger);
                    payCashButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addLedgerEntry(amountHolder[0], editTextEmail, payCashButton, answerKey, userId);
                        }
                    });
                    payCashButton.setLayoutParams(params);
                    payOnlineButton.setVisibility(View.GONE);

                } else {
                    payCashButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCashPayment(amountHolder[0], editTextEmail, answerKey);
                        }
                    });

                    payOnlineButton.setOnClickListener(new PaymentTermsClickListener(this, amountHolder, answerKey));
                }

                editTextEmail.setEnabled(true);
                editTextEmail.setHint("");


            }

        }
        layout.addView(viewLayout);

    }

    /**
     * Collects member names for display. In an array, each element is either a
     * GroupMembersIdentifierPojo or a HashMap with "name", and any other element is skipped. A
     * single value must be a HashMap with "name"; parsed JSON maps are LinkedHashMaps and so pass
     * the HashMap check.
     */
    private void addGroupMemberField(LinearLayout layout, String formElemKey, ModelSchemaProperty schemaProperty) {
        View child = View.inflate(this, R.layout.tab_form_multiselect, null);
        if (formAnswer.getAnswer().get(formElemKey) != null) {

            ArrayList<String> multiSelectAnswers = new ArrayList<String>();


            if (schemaProperty.getType().equals("array")) {

                ArrayList contactsHash = (ArrayList) formAnswer.getAnswer().get(formElemKey);
                if (contactsHash != null && contactsHash.size() > 0) {
                    for (int i = 0; i < contactsHash.size(); i++) {
                        if (contactsHash.get(i) instanceof GroupMembersIdentifierPojo) {
                            multiSelectAnswers.add(((GroupMembersIdentifierPojo) contactsHash.get(i)).getName());
                        } else if (contactsHash.get(i) instanceof HashMap) {
                            multiSelectAnswers.add(((HashMap) contactsHash.get(i)).get("name").toString());
                        }
                    }
                }
            } else {


                HashMap contactHash = (HashMap) formAnswer.getAnswer().get(formElemKey);
                multiSelectAnswers.add((String) contactHash.get("name"));

            }

            child.setLayoutParams(fieldLayoutParams);

            ListView multiSelectListView = (ListView) child.findViewById(R.id.multiSelectListView);

            MultiSelectAdapter multiSelectAdapter = new MultiSelectAdapter(multiSelectAnswers, this, multiSelectListView);

            multiSelectListView.setAdapter(multiSelectAdapter);

            ViewUtilities.setListViewHeightToContent(multiSelectListView, true);
        } else {
            TextView emptyListPlaceHolder = (TextView) child.findViewById(R.id.emptyListPlaceHolder);
            emptyListPlaceHolder.setText("---------");
            emptyListPlaceHolder.setVisibility(View.VISIBLE);
        }
        layout.addView(child);


    }

    private void onPaymentEntryResult(PaymentEntry pgResponse) {

    }

    /**
     * Sets "paid" and replaces "amount" with the field's text as a String, locks the field, stores
     * the answer and renders the form again. It is shared by the cash path and the online-result
     * path.
     */
    private void markPaid(EditText amtEdiText, String answerKey) {
        View viewLayout = View.inflate(this, R.layout.tab_form_payment_show, null);
        LinearLayout payLayout = (LinearLayout) viewLayout.findViewById(R.id.tab_form_payment_layout_pay_buttons);
        payLayout.setVisibility(View.GONE);
        amtEdiText.setEnabled(false);
        LinkedHashMap paymentUpdateMap = (LinkedHashMap) formAnswer.getAnswer().get(answerKey);
        paymentUpdateMap.put("paid", Boolean.TRUE);
        paymentUpdateMap.put("amount", amtEdiText.getText().toString());
        formAnswer.addAnswer(answerKey, paymentUpdateMap);


        try {
            appComponent.getFormAnswerDao().getDao().update(formAnswer);
            // Clearing is needed because renderForm appends rows rather than rebuilding them.
            formLayout.removeAllViews();
            try {
                renderForm();
                ViewUtilities.showLongToast("Payment done successfully");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Only ModelForm items from the linkable-form picker act; the group comes from the answer, and
     * chatId is the value set when the link button opened the picker.
     */
    @Override
    public void onPickerItemSelected(AdapterView<?> adapterView, View view, int i, long l, ContactPickerDialog contactPickerDialog) {
        ModelGroup chatsGroup = appComponent.getGroupDao().getGroup(formAnswer.getGroupId());
        ListView listView = (ListView) adapterView;
        if (listView.getAdapter().getItem(i) instanceof ModelForm) {
            ModelForm returnedform = (ModelForm) listView.getAdapter().getItem(i);
            ActivityChatScreen.openForm(returnedform, chatId, formAnswer.getAnswerId(), chatsGroup, objectMapper, sessionManager);
        }
    }

    /**
     * Adds a text row for a simple field. Phones get a call button and emails a send chooser; for
     * both the value shown is from getDisplayValue.
     */
    public void addFieldRow(LinearLayout layout, final String formFieldKey, String schemaPropDesc) {
        View child = View.inflate(this, R.layout.field_answer_show, null);
        TextView answerText = (TextView) child.findViewById(R.id.answerText);

        child.invalidate();
        // The dash placeholder means no value, so no helper button or special network formatting
        // is added.
        if (!(getDisplayValue(formFieldKey).equals("---------"))) {
            if (schemaPropDesc.equals("phone")) {
                ImageButton helper = (ImageButton) child.findViewById(R.id.helperImageButton);
                helper.setImageResource(R.drawable.ic_phone_black_24dp);
                helper.setVisibility(View.VISIBLE);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.callPhoneNumber(ActivityShowAnswer.this, getDisplayValue(formFieldKey));
                    }
                });
            }
            if (schemaPropDesc.equals("email")) {
                ImageButton helper = (ImageButton) child.findViewById(R.id.helperImageButton);
                helper.setVisibility(View.VISIBLE);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("text/plain");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getDisplayValue(formFieldKey)});

                        startActivity(Intent.createChooser(email, "Send editTextEmail..."));
                    }
                });
            }
            // A network answer shows its raw toString with braces removed, e.g. {ssid=x} becomes
            // "ssid=x"; the early return keeps the row from being added a second time below.
            if (schemaPropDesc.equals("network")) {
                answerText.setText(formAnswer.getAnswer().get(formFieldKey).toString().replace("}", "").replace("{", ""));
                child.setLayoutParams(fieldLayoutParams);
                layout.addView(child);
                return;
            }


        }
        answerText.setText(getDisplayValue(formFieldKey));
        child.setLayoutParams(fieldLayoutParams);
        layout.addView(child);
    }

    /**
     * A map answer becomes "name : phone", with missing keys printed as "null"; any other
     * non-empty value uses its toString; an empty string or a missing answer gives the dash
     * placeholder, which other methods compare against.
     */
    public String getDisplayValue(String formElemKey) {
        String displayValue = null;
        if (formAnswer.getAnswer().get(formElemKey) != null) {
            if (formAnswer.getAnswer().get(formElemKey) instanceof LinkedHashMap) {
                LinkedHashMap linkedHashMap = (LinkedHashMap) formAnswer.getAnswer().get(formElemKey);
                displayValue = (String) linkedHashMap.get("name") + " : " + (String) linkedHashMap.get("phone");
            } else if (!formAnswer.getAnswer().get(formElemKey).toString().equals("")) {
                displayValue = formAnswer.getAnswer().get(formElemKey).toString();

            } else displayValue = "---------";
        }
        return displayValue != null ? displayValue : "---------";
    }

    /**
     * Each call generates a fresh random "hash", so two presses produce two distinct requests;
     * group must already be loaded.
     */
    HashMap<String, Object> buildLedgerParams(String amountToAdd) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", group.getGroupId().toString());
        map.put("amount", amountToAdd);
        map.put("chatId", receivedChatId);

        map.put("hash", UUID.randomUUID().toString());
        return map;
    }

    public boolean isGoogleMapsInstalled() {
        try {
            // The lookup throws NameNotFoundException when the Maps package is absent, and that is
            // mapped to false.
            getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows progress while loading. On success the bitmap is set and a tap action for the image
     * URI is attached; on failure a placeholder image is set and progress is hidden. Cancellation
     * changes nothing.
     */
    public void loadImage(final String imageKey, final ImageView imageView, final ProgressBar progressBar) {


        ImageLoader.getInstance().displayImage(imageKey, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                progressBar.setVisibility(View.GONE);
                imageView.setImageBitmap(loadedImage);


                imageView.setOnClickListener(new StringActionClickListener(imageUri, ActivityShowAnswer.this));

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                imageView.setImageResource(R.drawable.no_image);
                progressBar.setVisibility(View.INVISIBLE);

            }
        });
    }

    public void renderForm() throws IOException {
        // A cached form takes priority over whatever form is already held.
        ModelForm cachedForm = appComponent.getFormDao().findById(formAnswer.getFormId());
        if (cachedForm != null) form = cachedForm;
        // With no form at all, it is downloaded and this method returns. The download handler
        // stores the form and calls renderForm again, which then passes this check because form is
        // set. The onSuccess handler here is the not-found path: it shows a toast and closes the
        // activity.
        if (form == null) {
            FormApi formApii = ApiClient.getInstance().createService(FormApi.class);
            final retrofit2.Call<SPResult> formCall = formApii.getForm(answerSummary.getGroupId(), answerSummary.getFormId());
            if (form == null) {
                ApiClient.enqueueWithListener(formCall, R.string.downloading_form_details, new ResultListener() {
                    @Override
                    public void onComplete(SPResult spResult) {
                        AppUtils.dismissProgressOnUiThread();
                        form = objectMapper.convertValue(spResult.getResponse(), ModelForm.class);
                        if (form != null) {
                            try {
                                renderForm();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(SPResult result) {
                        ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.formanswer_not_found));
                        AppUtils.dismissProgressOnUiThread();
                        finish();
                    }
                }
                );
            }
            return;
        }

        ViewUtilities viewUtils = new ViewUtilities(this);
        // Full width, content height and a 5dp top margin, applied by every builder.
        fieldLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        fieldLayoutParams.setMargins(
                viewUtils.dpToPx(0),
                viewUtils.dpToPx(5),
                viewUtils.dpToPx(0),
                viewUtils.dpToPx(0));
        ModelSchema modelSchema = objectMapper.convertValue(form.getSchema(), ModelSchema.class);
        // A form without a schema renders nothing, not even the priority and status rows.
        if (modelSchema == null) return;
        ArrayList<String> order;
        // Without an explicit order, properties render in their map's key order.
        if (modelSchema.getOrder() != null) {
            order = (ArrayList<String>) modelSchema.getOrder();
        } else {
            order = new ArrayList<String>();
            order.addAll(modelSchema.getProperties().keySet());
        }

        for (String elem : order) {
            // Every name in the order must exist in the properties, or the null property fails on
            // the next line.
            final ModelSchemaProperty schemaProperty = (ModelSchemaProperty) modelSchema.getProperties().get(elem);
            final String formElemKey = elem;
            final String firstTitle;
            if (schemaProperty.getLocalisedTitle() != null) {
                firstTitle = schemaProperty.getLocalisedTitle();
            } else {
                firstTitle = elem;
            }

            schemaProperty.setFormId(form.getFormId());
            // The title row is added before dispatch, so a property whose description matches no
            // case still shows its title with an empty body.
            View child = View.inflate(this, R.layout.tab_form_show_base, null);
            LinearLayout formShowBaseLayout = (LinearLayout) child.findViewById(R.id.fieldShowLayout);

            TextView fieldNameTxt = (TextView) child.findViewById(R.id.fieldNameTxt);
            fieldNameTxt.setText(firstTitle);
            formLayout.addView(child);

            if (firstTitle != null) {
                // Switching on a null description throws, so every property needs one.
                switch (schemaProperty.getDescription()) {
                    case "image":

                        addImageField(formShowBaseLayout, formElemKey);


                        break;
                    case "location":

                        addLocationField(formShowBaseLayout, formElemKey, schemaProperty);

                        break;


                    case "number":
                    case "textfield":
                    case "date":
                    case "barcode":
                    case "qrcode":
                    case "progress":
                    case "email":
                    case "phone":
                    case "network":
                    case "radio":
                    case "integer":
                        addFieldRow(formShowBaseLayout, formElemKey, schemaProperty.getDescription());
                        break;
                    case "rating":
                        addRatingField(formShowBaseLayout, formElemKey, schemaProperty);

                        break;
                    case "label":
                        addLabelField(formShowBaseLayout, formElemKey, schemaProperty);

                        break;


                    case "string_list":
                        addMultiSelectField(formShowBaseLayout, formElemKey, schemaProperty);
                        break;
                    case "group_member":
                        addGroupMemberField(formShowBaseLayout, formElemKey, schemaProperty);
                        break;


                    case "debit":
                        addPaymentField(formShowBaseLayout, formElemKey, schemaProperty);
                        break;


                    case "item_quantity":
                        addItemQuantityField(formShowBaseLayout, formElemKey);
                        break;


                }

            }


        }

        String priorityValue = null, statusValue = null;
        if (formAnswer != null) {
            statusValue = formAnswer.getStatus();
            priorityValue = formAnswer.getPriority();
        }

        // Summary rows are appended after all fields, and only for forms that define non-empty
        // priority or status lists.
        if (form.getPriorities() != null && form.getPriorities().size() > 0) {
            addSummaryRow(priorityValue, getString(R.string.priority_caps));
        }
        if (form.getStatuses() != null && form.getStatuses().size() > 0) {
            addSummaryRow(statusValue, getString(R.string.status_caps));
        }


    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 11 is the online payment. Result 11 marks the answer paid, 12 reports an
        // error, and 13 or 0 report cancellation; any other result is ignored.
        if (requestCode == 11) {
            if (resultCode == 11) {

                // "AMOUNT_PAID" as "500" becomes 500.0 and is stored as "500.0". The inflated
                // field is never attached; it only carries the amount into markPaid.
                Double amountPaid = Double.parseDouble(data.getExtras().get("AMOUNT_PAID").toString());
                String formAnswerKey = data.getExtras().get("FORM_ANSWER_KEY").toString();
                View viewLayout = View.inflate(this, R.layout.tab_form_payment_show, null);
                EditText editTextEmail = (EditText) viewLayout.findViewById(R.id.billAmtEditTxt);
                TextView amountTxt = (TextView) viewLayout.findViewById(R.id.billAmtTxt);
                amountTxt.setText(ChatTextUtils.currencySymbol());
                editTextEmail.setText(amountPaid.toString());
                // Payu payment completed , so mark as paid
                markPaid(editTextEmail, formAnswerKey);


            } else if (resultCode == 12) {

                ViewUtilities.showLongToast("Something went wrong. Please try again later");
            } else if (resultCode == 13) {
                ViewUtilities.showLongToast("You cancelled the payment!");
            } else if (resultCode == 0) {
                ViewUtilities.showLongToast("You cancelled the payment!");
            }


        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_form);
        formLayout = (LinearLayout) findViewById(R.id.formLayout);
        ImageButton linkFormImageButton = (ImageButton) findViewById(R.id.linkFormImageButton);

        helper = SPOrmliteHelper.getInstance(this);
        Bundle extras = getIntent().getExtras();

        try {
            // A parse failure is caught below and leaves answerSummary null.
            answerSummary = objectMapper.readValue(extras.getString("modelFormAnswerSummary"), ModelFormAnswerSummary.class);
            receivedChatId = extras.getString("receivedModelChat");
            // The link button is wired only when the summary lists linkable forms.
            if (CollectionUtils.isNotEmpty(answerSummary.getLinkableFormDetails()) && linkFormImageButton != null) {

                linkFormImageButton.setVisibility(View.VISIBLE);
                linkFormImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {


                        if (receivedChatId != null) {

                            // The received id must be a valid UUID string or fromString throws.
                            // The chat's group is then searched for linkable forms, and the
                            // picker's selection comes back through onPickerItemSelected.
                            chatId = java.util.UUID.fromString(receivedChatId);

                            ModelChat theChat = appComponent.getChatDao().getChat(chatId);
                            ArrayList<Object> formList = new ArrayList<>();
                            LinkableFormCollector.collectLinkableForms(theChat.getGroupId(), answerSummary, formList);

                            ContactPickerDialog.showPicker(formList, "Option list", null, true);


                        }
                    }
                });
            }


        } catch (IOException e) {
            e.printStackTrace();
        }


        linkFormImageButton.setVisibility(View.GONE);

        String FormAndChatName = answerSummary.getName();
        Toolbar toolbar = (Toolbar) findViewById(R.id.activitySubmitFormToolbar);
        ImageButton submitFormImageButton;
        // The submit button is hidden because the screen only displays the answer.
        if (toolbar != null) {
            submitFormImageButton = (ImageButton) toolbar.findViewById(R.id.button_submit_form);
            submitFormImageButton.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(FormAndChatName);
        }

        //getting model form answer summary
        if (answerSummary == null) return;
        Log.d("formAnswer", "Details of model form answer summary: " + answerSummary.toString());
        // A locally stored answer with a non-empty map is rendered at once. Otherwise it is
        // downloaded, saved to the local DAO and then rendered; the onSuccess handler is treated
        // as "answer not found" and closes the activity.
        formAnswer = appComponent.getFormAnswerDao().findBySummary(answerSummary);
        group = appComponent.getGroupDao().getGroup(answerSummary.getGroupId());
        currentMember = appComponent.getGroupMemberDao().getGroupMember(answerSummary.getGroupId(), sessionManager.getLoggedInUserId());
        if (formAnswer != null && formAnswer.getAnswer().size() > 0)
            try {
                renderForm();
            } catch (IOException e) {
                e.printStackTrace();
            }
        else {
            FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
            Log.d("formAnswer", "Details of for chat: GroupId" + answerSummary.getGroupId() + " Form id:" + answerSummary.getFormId() + " AnswerId:" + answerSummary.getAnswerId());
            ApiClient.enqueueWithListener(
                    formApi.getFormAnswer(answerSummary.getGroupId(), answerSummary.getFormId(), answerSummary.getAnswerId()),
                    R.string.downloading_form_details,
                    new ResultListener() {
                        @Override
                        public void onComplete(SPResult spResult) {
                            formAnswer = objectMapper.convertValue(spResult.getResponse(), ModelFormAnswer.class);

                            appComponent.getFormAnswerDao().save(formAnswer);
                            try {
                                // Progress is dismissed here only when the form is cached.
                                // Otherwise renderForm starts its own form download, whose handler
                                // dismisses it.
                                if (appComponent.getFormDao().findById(formAnswer.getFormId()) != null) {
                                    AppUtils.dismissProgressOnUiThread();
                                }
                                renderForm();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onSuccess(SPResult result) {
                            AppUtils.dismissProgressOnUiThread();
                            ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.formanswer_not_found));
                            finish();
                        }
                    });
        }


        // Only a locally found answer reaches the update option below; a downloaded answer arrives
        // later, after onCreate has returned.
        if (formAnswer == null) {

            return;
        }
        form = appComponent.getFormDao().findById(formAnswer.getFormId());

        // For an updatable form, an update action appears in the toolbar; tapping it closes this
        // screen.
        if (form != null && form.isUpdatable()) {

            TextView submitFormTextView = (TextView) toolbar.findViewById(R.id.activity_tv_form_update);
            submitFormTextView.setVisibility(View.VISIBLE);
            submitFormTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        }
    }


}
