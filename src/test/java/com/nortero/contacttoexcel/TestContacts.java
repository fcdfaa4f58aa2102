/*
 * Writes contacts with plain inserts into the provider registered under the contacts authority and
 * reads them back through the Contacts, Email and Phone URIs. register comes first in each test
 * that uses these helpers, and calling it again gives a provider with no contacts. read reports
 * names sorted in ascending order, so expected lists are written in name order.
 */
package com.nortero.contacttoexcel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ContactsProviderStandIn;

/** Puts contacts into a fresh contacts stand-in and reads them back as text. */
final class TestContacts {
    private TestContacts() {}

    static void register() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Adds a contact; values holding "@" are emails, the others phone numbers. */
    static void add(String name, String... values) {
        ContentValues raw = new ContentValues();
        // The raw contact is inserted with no values, and its id is the last path segment of the
        // returned Uri.
        long id = Long.parseLong(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        addData(id, StructuredName.CONTENT_ITEM_TYPE, name);
        for (String value : values) {
            // A value's kind is chosen only by whether it contains @.
            addData(id, value.contains("@") ? Email.CONTENT_ITEM_TYPE : Phone.CONTENT_ITEM_TYPE, value);
        }
    }

    private static void addData(long rawContactId, String mimetype, String value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        // DATA1 is the column behind StructuredName.DISPLAY_NAME, Email.ADDRESS and Phone.NUMBER,
        // so one put serves all three kinds.
        values.put(ContactsContract.Data.DATA1, value);
        resolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** Each contact by name as "name|emails|numbers", numbers as "number/type". */
    static List<String> read() {
        List<String> contacts = new ArrayList<>();
        try (Cursor c = resolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC")) {
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                // A contact with no name row shows null in the name part, as in null||5550123/3.
                contacts.add(c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                        + "|" + column(Email.CONTENT_URI, id, false) + "|" + column(Phone.CONTENT_URI, id, true));
            }
        }
        return contacts;
    }

    private static String column(Uri uri, String contactId, boolean withType) {
        StringBuilder text = new StringBuilder();
        // Phone.CONTACT_ID and Phone.NUMBER name the shared contact_id and data1 columns, so the
        // same query also reads email addresses from Email.CONTENT_URI.
        try (Cursor c = resolver().query(uri, null, Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            while (c.moveToNext()) {
                // Several values are joined with semicolons in the order the provider returns
                // them.
                text.append(text.length() > 0 ? ";" : "").append(c.getString(c.getColumnIndexOrThrow(Phone.NUMBER)));
                if (withType)
                    text.append("/").append(c.getString(c.getColumnIndexOrThrow(Phone.TYPE)));
            }
        }
        return text.toString();
    }
}
