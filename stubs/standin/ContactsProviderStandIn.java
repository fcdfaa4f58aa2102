// Stand-in for the phone's contacts provider (authority ContactsContract.AUTHORITY), which is the
// device's and not the app's. It keeps raw contacts and their data rows in SQLite and answers the
// queries the app makes. Not in the manifest: the start command and the tests register it with
// Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY).
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProviderStandIn extends ContentProvider {
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** Tables and views by the code that MATCHER gives: insert goes to the first two. */
    private static final String[] TABLES = {"raw_contacts", "data", "contacts", "emails", "phones"};

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "raw_contacts", 0);
        MATCHER.addURI(a, "data", 1);
        MATCHER.addURI(a, "contacts", 2);
        MATCHER.addURI(a, "data/emails", 3);
        MATCHER.addURI(a, "data/phones", 4);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name makes SQLiteOpenHelper keep the database in memory, so rows vanish with the
        // provider, unlike the device's contacts provider, which stores them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " account_type TEXT, account_name TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT)");
                // One contact per raw contact: its id is the raw contact's.
                db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id,"
                        + " (SELECT data1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '"
                        + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' LIMIT 1) AS display_name,"
                        + " CAST(EXISTS (SELECT 1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '"
                        + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') AS INTEGER) AS has_phone_number"
                        + " FROM raw_contacts r");
                createKindView(db, "emails", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                createKindView(db, "phones", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            }

            private void createKindView(SQLiteDatabase db, String name, String mimetype) {
                db.execSQL("CREATE VIEW " + name + " AS SELECT _id, raw_contact_id, raw_contact_id AS contact_id,"
                        + " mimetype, data1, data2 FROM data WHERE mimetype = '" + mimetype + "'");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String table(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLES[code];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, update and delete never call notifyChange here, so content observers hear
        // nothing, unlike the device's provider, which notifies them.
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), "_id", values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the device's provider, which returns a MIME type for
        // its contact and data URIs.
        return null;
    }
}
