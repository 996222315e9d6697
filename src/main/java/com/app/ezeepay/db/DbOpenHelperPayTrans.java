/*
 * Defines and creates the SQLite table for payment transactions that DbManagerPayTrans reads and
 * writes, with channel, customer, amount, comment and image stored as text. DbManagerPayTrans uses
 * these public constants as column names, matching rows by customer and filtering lists by
 * channel.
 */
package com.app.ezeepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelperPayTrans extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1; // Database version
    private static final String DATABASE_NAME = "com.app.ezeepay.pay";

    public static final String TABLE_NAME_PAY_TRANS = "pay_trans";

    public static final String KEY_SL_ID = "sl_id";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_CUSTOMER = "customer";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_IMAGE_URL = "image";

    /**
     * sl_id aliases the rowid, and DbManagerPayTrans never puts it into ContentValues, so each
     * insert gets a new number from SQLite.
     */
    public static final String CREATE_CAT_TABLE = "CREATE TABLE " + TABLE_NAME_PAY_TRANS + "("
            + KEY_SL_ID + " INTEGER PRIMARY KEY,"
            + KEY_CHANNEL + " TEXT,"
            + KEY_CUSTOMER + " TEXT,"
            + KEY_AMOUNT + " TEXT,"
            + KEY_COMMENT + " TEXT,"
            + KEY_IMAGE_URL + " TEXT "
            + ")";
    Context context;

    /**
     * This is a constructor of the class and it will we invoked from other places
     * where the object of the class will be constructed.
     *
     * @param context
     */
    public DbOpenHelperPayTrans(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CAT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION above the stored value drops the table with all its rows, then
        // onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PAY_TRANS);
        onCreate(db);
    }
}
