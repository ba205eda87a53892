/*
 * Renders a chat message whose text holds a JSON array of shared contacts. bindView runs the base
 * container binding and then bindContact, which parses the text with the application's Jackson
 * ObjectMapper, keeps the first entry as sharedContact, and fills in the title, phone line and an
 * initials badge. Tapping the item opens ViewSharedContactActivity with that contact serialized
 * back to JSON. Tapping addContact turns the same contact into contact-provider data rows and
 * opens the system insert-contact screen. sharedContact is the state both click handlers share, so
 * each acts on whichever message was bound last.
 */
package com.callevik.android.ui.chat.viewholders;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.ChatView;
import app.ui.outline.RoundedOutlineProvider2;
import app.util.ChatTextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.Contacts.ViewSharedContactActivity;
import com.callevik.android.ui.Contacts.models.SharedContact;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import text.util.ColorUtils;
import validation.ValidationUtils;

/**
 * Holder for chat messages that carry a shared contact.
 */

public class ContactModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    @BindView(R.id.view_layout)
    LinearLayout viewLayout;
    @BindView(R.id.intials_text)
    TextView intialsText;
    @BindView(R.id.topicTitleName)
    TextView topicTitleName;
    @BindView(R.id.mobile_number)
    TextView mobileNumber;
    @BindView(R.id.addContact)
    TextView addContact;


    private ArrayList<SharedContact> parsedContacts;
    /**
     * First contact of the parsed message.
     */
    private SharedContact sharedContact;

    /**
     * Fills the badge with a bottom-to-top gradient. It starts at the color that
     * getColorCodeForString returns for the title, parsed by Color.parseColor, and ends at the
     * same color with alpha 200 out of 255. The badge text is the initial of that same title, so
     * the color and the letter always come from one string.
     */
    private void applyInitialsStyle(String title) {
        int startColor=Color.parseColor(getColorCodeForString(title));
        int endColor=ColorUtils.withAlpha(startColor,200);
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {startColor,endColor});
        gd.setCornerRadius(0f);
        intialsText.setBackground(gd);
        // Outline providers and setClipToOutline exist only from API 21, so on older devices the
        // layout is left unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
            viewLayout.setClipToOutline(true);
        }
        intialsText.setText( ChatTextUtils.initialOf(title));
    }


    public ContactModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView, context, chatView);
        ButterKnife.bind(this, itemView);

        // The listener is set once in the constructor but reads sharedContact at click time, so it
        // follows each rebind. It does nothing when the last bound message had no parsable
        // contacts.
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ValidationUtils.isNull(sharedContact)){
                    return;
                }
                // Each email, phone number and postal address becomes one ContentValues row whose
                // MIMETYPE names its data kind, which is the form
                // ContactsContract.Intents.Insert.DATA takes. For example, a contact with one
                // email, two phones and no address yields three rows, with the email row first.
                ArrayList<ContentValues> contactData=new ArrayList<>();
                for(int i=0;i<sharedContact.getEmails().size();i++){
                    ContentValues rowE=new ContentValues();
                    rowE.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE );
                    rowE.put(ContactsContract.CommonDataKinds.Email.TYPE, sharedContact.getEmails().get(i).getType());
                    rowE.put(ContactsContract.CommonDataKinds.Email.DATA,sharedContact.getEmails().get(i).getValue());
                    contactData.add(rowE);
                }
                for(int i=0;i<sharedContact.getPhoneNumbers().size();i++){
                    ContentValues row2P=new ContentValues();
                    row2P.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE );
                    row2P.put(ContactsContract.CommonDataKinds.Phone.TYPE, sharedContact.getPhoneNumbers().get(i).getType());
                    row2P.put(ContactsContract.CommonDataKinds.Phone.NUMBER,sharedContact.getPhoneNumbers().get(i).getValue());
                    contactData.add(row2P);
                }
                for(int i=0;i<sharedContact.getAddresses().size();i++){
                    ContentValues namePhone = new ContentValues();
                    namePhone.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                    namePhone.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, sharedContact.getAddresses().get(i).getType());
                    namePhone.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, sharedContact.getAddresses().get(i).getCity());
                    namePhone.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, sharedContact.getAddresses().get(i).getStreet());
                    namePhone.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, sharedContact.getAddresses().get(i).getCountry());
                    namePhone.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, sharedContact.getAddresses().get(i).getRegion());
                    contactData.add(namePhone);
                }

                // The constructor's context is captured and cast to Activity at click time, so a
                // holder built with a non-Activity context would throw ClassCastException on this
                // click.
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                // A missing name part becomes empty, and trim drops the joining space. For
                // example, an empty first name and the last name "B" give " B", which becomes "B";
                // with neither part the name is "".
                String firstName = ValidationUtils.hasText(sharedContact.getFirstName()) ? sharedContact.getFirstName() : "";
                String lastName = ValidationUtils.hasText(sharedContact.getLastName()) ? sharedContact.getLastName() : "";
                intent.putExtra(ContactsContract.Intents.Insert.NAME, (firstName+" "+ lastName).trim());
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

    }


    /**
     * Only delegates. sharedContact, the click listeners and the contact texts stay as they are
     * until the next bindContact overwrites them.
     */
    @Override
    public void clearView() {
        super.clearView();
    }


    public void bindContact(ModelChat model){
         // The list is reset first, so a parse failure, which is only printed, leaves an empty
         // list. That sends the message to the no-contact branch instead of reusing the previous
         // message's contacts.
         parsedContacts = new ArrayList<>();
        try {
             parsedContacts = ApplicationFile.getInstance().getObjectMapper().readValue(model.getText(), ArrayList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only the first parsed contact is shown and used. A null, empty or unparsable list clears
        // sharedContact, the item click listener and both texts.
        if(ValidationUtils.hasItems(parsedContacts)){
            sharedContact = ApplicationFile.getInstance().getObjectMapper().convertValue( parsedContacts.get(0), SharedContact.class);
            // Serialization happens at click time from the current sharedContact. If Jackson
            // fails, the activity still starts, with an empty "modelContact" extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewSharedContactActivity.class);
                    final Bundle bundle = new Bundle();
                    String contactJSON = "";
                    try {
                        contactJSON = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(sharedContact);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("modelContact", contactJSON);
                    mContext.startActivity(intent);
                }
            });
            // Title choice: with both names the title is "first last" and the initials come from
            // the first name; with only one name, that name is used for both. With neither name,
            // the title is settled by the phone checks below.
            if(ValidationUtils.hasText(sharedContact.getFirstName())&&ValidationUtils.hasText(sharedContact.getLastName())) {
                topicTitleName.setText(sharedContact.getFirstName()+" "+ sharedContact.getLastName());
                applyInitialsStyle(sharedContact.getFirstName());
            }else if(ValidationUtils.hasText(sharedContact.getFirstName())){
                topicTitleName.setText(sharedContact.getFirstName());
                applyInitialsStyle(sharedContact.getFirstName());
            }else if(ValidationUtils.hasText(sharedContact.getLastName())) {
                topicTitleName.setText(sharedContact.getLastName());
                applyInitialsStyle(sharedContact.getLastName());
            }
            // Only the first phone number is considered. If it has text and there is no name, the
            // number becomes the title and the initials source, and the separate mobile line is
            // hidden. Otherwise the number is shown under the name.
            if(ValidationUtils.hasItems(sharedContact.getPhoneNumbers())&&ValidationUtils.hasText(sharedContact.getPhoneNumbers().get(0).getValue())) {
                if (!ValidationUtils.hasText(sharedContact.getFirstName()) && !ValidationUtils.hasText(sharedContact.getLastName())) {
                    topicTitleName.setText(sharedContact.getPhoneNumbers().get(0).getValue());
                    mobileNumber.setVisibility(View.GONE);
                    applyInitialsStyle(sharedContact.getPhoneNumbers().get(0).getValue());
                } else {
                    mobileNumber.setText(sharedContact.getPhoneNumbers().get(0).getValue());
                    mobileNumber.setVisibility(View.VISIBLE);
                }
            }else {
                // Without a usable first phone the mobile line is hidden. With no names either,
                // the localized "unknown" string serves as both title and initials source.
                mobileNumber.setVisibility(View.GONE);
                if(ValidationUtils.isTextEmpty(sharedContact.getFirstName())&&ValidationUtils.isTextEmpty(sharedContact.getLastName())){
                    topicTitleName.setText(mContext.getString(R.string.unknown));
                    applyInitialsStyle(mContext.getString(R.string.unknown));
                }
            }

        }else {
            sharedContact = null;
            itemView.setOnClickListener(null);
            topicTitleName.setText("");
            mobileNumber.setText("");
        }

        // The add-contact label uses the accent color when the logged-in user sent the message,
        // and Green700 otherwise. A null sender id skips both branches and leaves the color from
        // the previous bind.
        if (model.getFromUserId() != null)
            if (model.getFromUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                addContact.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccent));

            } else {
                addContact.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.Green700));
            }


    }

    @Override
    public void bindView(ModelChat model, int position, boolean isForwardedOrReplied) {
        super.bindView(model, position, isForwardedOrReplied);
        // The base binding runs first, so the contact fields are filled after the shared container
        // views are set up.
        bindContact(model);

    }


}
