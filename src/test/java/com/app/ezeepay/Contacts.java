package com.app.ezeepay;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's contacts for a test that picks one: a single contact with the number it is given. */
public final class Contacts extends ContentProvider {
    /**
     * Static because Robolectric builds the provider itself. install sets the number before that,
     * and each query reads whatever was set last.
     */
    private static String sNumber;

    /** Installs the contacts provider holding one contact with the number. */
    public static void install(String number) {
        sNumber = number;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
        // Every query gets this one row, whatever its URI, projection or selection. A null number
        // gives a row holding null.
        cursor.addRow(new Object[] {sNumber});
        return cursor;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
