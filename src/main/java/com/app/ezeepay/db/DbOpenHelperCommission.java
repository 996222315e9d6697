/*
 * Defines the SQLite schema for a commission table in its own database file, apart from the other
 * helpers. Each row holds a wallet service name and id, a service name, a percentage and a service
 * id. SQLiteOpenHelper runs onCreate once, when that file is first created, and runs onUpgrade
 * when DATABASE_VERSION is raised.
 */
package com.app.ezeepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelperCommission extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1; // Database version
    private static final String DATABASE_NAME = "com.app.ezeepay.pay.commission";

    public static final String TABLE_NAME_PAY_TRANS = "commission";

    public static final String KEY_SL_ID = "sl_id";
    public static final String KEY_WALLET_SERVICE_NAME = "walletServiceName";
    public static final String KEY_WALLET_SERVICE_ID = "walletServiceId";
    public static final String KEY_SERVICE_NAME = "serviceName";
    public static final String KEY_PERCENTAGE = "presentage";
    public static final String KEY_SERVICE_ID = "serviceId";

    /**
     * sl_id as INTEGER PRIMARY KEY aliases the rowid, so SQLite fills it in when a row is inserted
     * without it. The percentage column is declared INTEGER, while the name and id columns are
     * TEXT.
     */
    public static final String CREATE_COMMISSION_TABLE = "CREATE TABLE " + TABLE_NAME_PAY_TRANS + "("
            + KEY_SL_ID + " INTEGER PRIMARY KEY,"
            + KEY_WALLET_SERVICE_NAME + " TEXT,"
            + KEY_WALLET_SERVICE_ID + " TEXT,"
            + KEY_SERVICE_NAME + " TEXT,"
            + KEY_PERCENTAGE + " INTEGER,"
            + KEY_SERVICE_ID + " KEY_SERVICE_ID "
            + ")";
    Context context;

    /**
     * This is a constructor of the class and it will we invoked from other places
     * where the object of the class will be constructed.
     *
     * @param context
     */
    public DbOpenHelperCommission(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_COMMISSION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating means an upgrade loses all commission rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PAY_TRANS);
        onCreate(db);
    }
}
