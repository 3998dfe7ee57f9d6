package com.draritor.ownNgobrol2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's address book (Robolectric has none): rows a test inserts through the ContentResolver
 * (display name, number), answering the app's two reads, all phone rows and the lookup by number
 * (compared as the platform does); each insert is announced under the contact's lookup URI.
 */
public class Phonebook extends ContentProvider {

    private final List<String[]> rows = new ArrayList<>();

    /** Registers the address book in this test's app. */
    public static void install() {
        Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
    }

    /** Adds a phone-book entry, as the system contacts app saves one. */
    public static void add(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        App.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String lookup = uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())
                ? uri.getLastPathSegment() : null;
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (int i = 0; i < rows.size(); i++) {
            if (lookup == null || PhoneNumberUtils.compare(rows.get(i)[1], lookup)) {
                cursor.addRow(new Object[]{i + 1, rows.get(i)[0], rows.get(i)[1]});
            }
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.add(new String[]{values.getAsString(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME),
                values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)});
        Uri row = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, String.valueOf(rows.size()));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
