/*
 * Stands in for the device's contacts (the "com.android.contacts" provider a phone has): people
 * with their phone numbers, kept in memory. It answers the queries the app makes through
 * ContactsContract: the contacts with a phone (Contacts.CONTENT_URI and CONTENT_FILTER_URI/<name>),
 * one contact by its lookup URI, a contact's numbers (CommonDataKinds.Phone.CONTENT_URI where
 * contact_id = ?) and its data rows, name and numbers (Data.CONTENT_URI where contact_id = ?). A
 * test registers it for ContactsContract.AUTHORITY and adds people with add().
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DeviceContactsProvider extends ContentProvider {

    private static final class Person {
        final long id;
        final String name;
        final List<String> phones;

        Person(long id, String name, List<String> phones) {
            this.id = id;
            this.name = name;
            this.phones = phones;
        }

        String lookupKey() {
            return "person" + id;
        }
    }

    private static final List<Person> PEOPLE = new ArrayList<>();

    /** Adds a person with the given phone numbers (none: a contact without a phone). */
    public static synchronized void add(String name, String... phones) {
        PEOPLE.add(new Person(PEOPLE.size() + 1, name, Arrays.asList(phones)));
    }

    public static synchronized void clear() {
        PEOPLE.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 2 && "data".equals(segments.get(0)) && "phones".equals(segments.get(1))) {
            MatrixCursor phones = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (Person p : PEOPLE) {
                if (selectionArgs == null || selectionArgs.length == 0 || String.valueOf(p.id).equals(selectionArgs[0])) {
                    for (int i = 0; i < p.phones.size(); i++) {
                        phones.addRow(new Object[]{p.id * 100 + i, p.id, p.phones.get(i)});
                    }
                }
            }
            return phones;
        }
        if (segments.size() == 1 && "data".equals(segments.get(0))) {
            // A contact's data rows (Data.CONTENT_URI where contact_id = ?): its name, then its numbers.
            MatrixCursor data = new MatrixCursor(new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3});
            for (Person p : PEOPLE) {
                if (selectionArgs != null && selectionArgs.length > 0 && String.valueOf(p.id).equals(selectionArgs[0])) {
                    String[] names = p.name.split(" ", 2);
                    data.addRow(new Object[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, p.id,
                            p.name, names[0], names.length > 1 ? names[1] : null});
                    for (String phone : p.phones) {
                        data.addRow(new Object[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, p.id, phone,
                                String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE), null});
                    }
                }
            }
            return data;
        }
        String[] columns = {ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};
        MatrixCursor contacts = new MatrixCursor(columns);
        boolean onlyWithPhone = selection != null && selection.contains(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        String filter = null;
        String lookup = null;
        if (segments.size() >= 3 && "filter".equals(segments.get(1))) {
            filter = segments.get(2).toLowerCase(Locale.ROOT);
        } else if (segments.size() >= 3 && "lookup".equals(segments.get(1))) {
            lookup = segments.get(2);
        }
        for (Person p : PEOPLE) {
            if ((onlyWithPhone && p.phones.isEmpty())
                    || (filter != null && !p.name.toLowerCase(Locale.ROOT).contains(filter))
                    || (lookup != null && !lookup.equals(p.lookupKey()))) {
                continue;
            }
            contacts.addRow(new Object[]{p.id, p.lookupKey(), p.name, p.phones.isEmpty() ? "0" : "1"});
        }
        return contacts;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
