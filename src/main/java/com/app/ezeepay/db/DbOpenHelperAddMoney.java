/*
 * Defines the SQLite schema for an add-money table holding a customer, an amount, a comment and
 * two text fields named isd and myId. SQLiteOpenHelper runs onCreate the first time the database
 * file is created. The public table and column constants let callers build queries on the same
 * names.
 */
package com.app.ezeepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelperAddMoney extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1; // Database version
    private static final String DATABASE_NAME = "com.app.ezeepay.add_money";

    public static final String TABLE_NAME_ADD_MONEY = "add_money";

    public static final String KEY_SL_ID = "sl_id";
    public static final String KEY_CUSTOMER = "customer";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_ISD = "isd";
    public static final String KEY_MY_ID = "myId";

    /**
     * Because sl_id is INTEGER PRIMARY KEY, SQLite makes it an alias of the rowid, so an insert
     * that leaves it out gets the next number assigned.
     */
    public static final String CREATE_CAT_TABLE = "CREATE TABLE " + TABLE_NAME_ADD_MONEY + "("
            + KEY_SL_ID + " INTEGER PRIMARY KEY,"
            + KEY_CUSTOMER + " TEXT,"
            + KEY_AMOUNT + " TEXT,"
            + KEY_COMMENT + " TEXT,"
            + KEY_ISD + " TEXT,"
            + KEY_MY_ID + " TEXT "
            + ")";
    Context context;

    /**
     * This is a constructor of the class and it will we invoked from other places
     * where the object of the class will be constructed.
     *
     * @param context
     */
    public DbOpenHelperAddMoney(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CAT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away every stored row before the empty table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ADD_MONEY);
        onCreate(db);
    }

}
