package com.callevik.android.ui.Contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Reads one device contact into the shape of a shared contact card (see models.SharedContact):
 * firstName, lastName, phoneNumbers, emails and addresses, each entry with its kind.
 */
public class PhoneDataHelper {

    private PhoneDataHelper() {
    }

    public static LinkedHashMap<String, Object> getPhoneDataFromPhoneId(Context context, String contactId) {
        LinkedHashMap<String, Object> card = new LinkedHashMap<>();
        ArrayList<HashMap<String, Object>> phoneNumbers = new ArrayList<>();
        ArrayList<HashMap<String, Object>> emails = new ArrayList<>();
        ArrayList<HashMap<String, Object>> addresses = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE));
                    if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        card.put("firstName", value(cursor, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                        card.put("lastName", value(cursor, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                    } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        phoneNumbers.add(entry(value(cursor, ContactsContract.CommonDataKinds.Phone.TYPE),
                                value(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        emails.add(entry(value(cursor, ContactsContract.CommonDataKinds.Email.TYPE),
                                value(cursor, ContactsContract.CommonDataKinds.Email.ADDRESS)));
                    } else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        HashMap<String, Object> address = new HashMap<>();
                        address.put("type", value(cursor, ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                        address.put("street", value(cursor, ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                        address.put("city", value(cursor, ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                        address.put("region", value(cursor, ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                        address.put("country", value(cursor, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                        addresses.add(address);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        card.put("phoneNumbers", phoneNumbers);
        card.put("emails", emails);
        card.put("addresses", addresses);
        return card;
    }

    private static String value(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    private static HashMap<String, Object> entry(String type, String value) {
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("type", type);
        entry.put("value", value);
        return entry;
    }
}
