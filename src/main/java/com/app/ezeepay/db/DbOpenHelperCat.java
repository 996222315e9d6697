package com.app.ezeepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the category_providers table, stored in its own database file.
 */
public class DbOpenHelperCat extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1; // Database version
    private static final String DATABASE_NAME = "com.app.ezeepay";

    public static final String TABLE_NAME_CAT = "category_providers";

    public static final String KEY_SL_ID = "sl_id";
    public static final String KEY_ID = "id";
    public static final String KEY_CAT = "category";

    /**
     * sl_id becomes the rowid and is auto-assigned. id is a separate column with no uniqueness
     * rule.
     */
    public static final String CREATE_CAT_TABLE = "CREATE TABLE " + TABLE_NAME_CAT + "("
            + KEY_SL_ID + " INTEGER PRIMARY KEY,"
            + KEY_ID + " INTEGER,"
            + KEY_CAT + " TEXT "
            + ")";
    Context context;

    /**
     * This is a constructor of the class and it will we invoked from other places
     * where the object of the class will be constructed.
     *
     * @param context
     */
    public DbOpenHelperCat(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CAT_TABLE);
    }

    /**
     * Raising DATABASE_VERSION triggers this, which discards every stored row and recreates an
     * empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CAT);
        onCreate(db);
    }

}
