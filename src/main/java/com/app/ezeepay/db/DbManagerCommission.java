package com.app.ezeepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ezeepay.model.ServiceCommissionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that reads the pay_trans table of DbOpenHelperPayTrans, matching rows on the customer
 * and channel columns. Database handles are opened lazily and kept in fields until close() is
 * called.
 */
public class DbManagerCommission {
    // This is the reference of the DbManagerCommission class
    private static DbManagerCommission mInstance;
    // This is the database helper class reference
    private DbOpenHelperPayTrans mDbOpenHelperPayTrans;
    // This is the DB instance object
    SQLiteDatabase mSqLiteDatabaseWritable;
    SQLiteDatabase mSqLiteDatabaseReadable;

    /**
     * This is the constructor of the class
     */
    private DbManagerCommission() {
    }

    /**
     * This is the private constructor of the class
     * @param context
     */
    private DbManagerCommission(Context context) {
        mDbOpenHelperPayTrans = new DbOpenHelperPayTrans(context);
    }

    /**
     * This will return the singleton instance of the {@link DbManagerCommission}
     * @return
     */
    public static DbManagerCommission instance() {
        // The first call fixes the single instance for the process. A later call to
        // instance(Context) returns that same object and does not create a helper.
        synchronized (DbManagerCommission.class) {
            if (mInstance == null) {
                mInstance = new DbManagerCommission();
            }

            return mInstance;
        }
    }

    /**
     * This will return the singleton instance of the {@link DbManagerCommission}
     * @param context
     * @return
     */
    public static DbManagerCommission instance(Context context) {
        // The context is used only when no instance exists yet, so the helper is built from the
        // context of the very first caller.
        synchronized (DbManagerCommission.class) {
            if (mInstance == null) {
                mInstance = new DbManagerCommission(context);
            }

            return mInstance;
        }
    }

    /**
     * This will return the writable database object
     * @return
     */
    private SQLiteDatabase getDbWriteSession() {
        // The helper creates the database through onCreate on first open, so this call can run
        // schema creation and disk I/O.
        return mDbOpenHelperPayTrans.getWritableDatabase();
    }

    /**
     * This will return the readable database object
     * @return
     */
    private SQLiteDatabase getDbReadSession() {
        return mDbOpenHelperPayTrans.getReadableDatabase();
    }

    /**
     * This will insert a new entry if the entity dosen't exist in the Db, if the
     * entity already exits, it will replace the existing entity with the same id.
     *
     * @param resultItem, this will be a object of the type tableClass
     */
    public void insertOrReplace(ServiceCommissionResponse.ResultItem resultItem) {
        // The writable handle is opened before the lookup so that insert() or update() finds it
        // already cached.
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        // The lookup runs before the write, so which branch is taken depends on whether a row with
        // this key already exists. The wallet service name is compared against the customer
        // column.
        ServiceCommissionResponse.ResultItem oldValue =
                queryWidthId(resultItem.getWalletServiceName());
        if (oldValue == null) {
            insert(resultItem);
        } else {
            update(resultItem);
        }
    }

    /**
     * This will query the database for entity as per the table id and will return the corresponding entity
     *
     * @param id
     * @return
     */
    public ServiceCommissionResponse.ResultItem queryWidthId(String id) {
        // The readable handle is cached separately from the writable one, and each is opened on
        // its own first use.
        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }
        Cursor c = mSqLiteDatabaseReadable.query(
                DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS, // Table name
                null, // Get all columns
                DbOpenHelperPayTrans.KEY_CUSTOMER + " = ?", // The columns for the WHERE clause
                new String[]{id + ""}, // The values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null, // The sort order
                null);
        // If CURSOR is not empty then create task entity from it
        ServiceCommissionResponse.ResultItem resultItem = null;
        // Only the first matching row is used. If there is no match, the method returns null,
        // which insertOrReplace treats as absent.
        if (c != null && c.getCount() >= 1) {
            c.moveToFirst(); // Move to first entry in the Table
            resultItem = getTaskEntityFromCursor(c);
        }
        c.close();
        return resultItem;
    }

    /**
     * This will query the database and will return the list of all the entities present on it
     * as per the table id is present or not.
     *
     * @return
     */
    public List<ServiceCommissionResponse.ResultItem> queryAllEntity(String category) {
        // A null or empty category selects every row. Any other value filters rows by an exact
        // match on channel.
        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }
        if (category != null && !category.isEmpty()) {
            List<ServiceCommissionResponse.ResultItem> taskList = new ArrayList<>();
            Cursor cursor = mSqLiteDatabaseReadable.query(
                    DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS, // Table name
                    null, // Get all columns.
                    DbOpenHelperPayTrans.KEY_CHANNEL + " = ?", // WHERE clause.
                    new String[]{category + ""}, // The values for the WHERE clause.
                    null,  // Don't group the rows.
                    null,  // Don't filter by row groups.
                    null,  // The sort order.
                    null);
            // One item is added per row, so the list size equals the number of matching rows. The
            // list is empty, never null, when nothing matches.
            while (cursor.moveToNext()) {
                ServiceCommissionResponse.ResultItem resultItem =
                        new ServiceCommissionResponse.ResultItem();

                taskList.add(resultItem); // Adding the TaskEntity to task list
            }
            cursor.close();
            return taskList;
        } else {
            List<ServiceCommissionResponse.ResultItem> taskList = new ArrayList<>();
            Cursor cursor = mSqLiteDatabaseReadable.query(
                    DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS, // Table name
                    null, // Get all columns.
                    null, // WHERE clause.
                    null, // The values for the WHERE clause.
                    null,  // Don't group the rows.
                    null,  // Don't filter by row groups.
                    null,  // The sort order.
                    null);
            while (cursor.moveToNext()) {
                ServiceCommissionResponse.ResultItem resultItem =
                        new ServiceCommissionResponse.ResultItem();

                taskList.add(resultItem); // Adding the TaskEntity to task list
            }
            cursor.close();
            return taskList;

        }

    }

    /**
     * This will query the database for entity as per the customer id and will return the corresponding sl_id.
     *
     * @param customer
     * @return int
     */
    public int getIdByCustomer(String customer) {
        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }
        // 0 is returned when no row matches.
        int id = 00;

        // Distinct query over sl_id and customer. The LIKE pattern wraps the argument in %, so any
        // customer value that contains it as a substring matches, for example "98" matches
        // "12098765". With no sort order, the row picked among several matches is whatever SQLite
        // returns first.
        Cursor cursor = mSqLiteDatabaseReadable.query(true,
                DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS, // Table name
                new String[]{DbOpenHelperPayTrans.KEY_SL_ID,
                        DbOpenHelperPayTrans.KEY_CUSTOMER}, // The columns to return
                DbOpenHelperPayTrans.KEY_CUSTOMER + " like ?", // WHERE clause.
                new String[]{"%" + customer + "%"}, // The values for the WHERE clause.
                null,  // Don't group the rows.
                null,  // Don't filter by row groups.
                null,  // The sort order.
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The column index comes from the projection above, which always includes sl_id.
                id = cursor.getInt(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_SL_ID));
            }
            cursor.close();
        }

        return id;
    }

    /**
     * This will create or add a new entry on the respective {@param tableClass} on the database
     *
     * @param resultItem, this will be a object of the type resultItem
     */
    private void insert(ServiceCommissionResponse.ResultItem resultItem) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();
        // An insert with empty values and a null nullColumnHack is passed to SQLiteDatabase as is.
        mSqLiteDatabaseWritable.insert(DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS,
                null, // nullColumnHack
                values);

    }

    /**
     * This will update or modify a existing entry on the respective {@param tableClass} on the database
     *
     * @param resultItem, this will be a object of the type ResultItem
     */
    public void update(ServiceCommissionResponse.ResultItem resultItem) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();
    }

    /**
     * This will remove or delete a existing entry on the respective {@param tableClass} on the database
     *
     * @param resultItem
     */
    public void delete(ServiceCommissionResponse.ResultItem resultItem) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
    }

    /**
     * This will refill a existing taskEntity from the current cursor on DB
     *
     * @param cursor
     * @return
     */
    private ServiceCommissionResponse.ResultItem getTaskEntityFromCursor(Cursor cursor) {
        // Returns a new item on every call, whatever the cursor holds.
        ServiceCommissionResponse.ResultItem resultItem = new ServiceCommissionResponse.ResultItem();
        return resultItem;
    }

    /**
     * This will close all the connection done to the Db or to the sqllite helper class
     */
    public void close() {
        // Each handle is closed and nulled separately, so calling close() twice is harmless, and a
        // later query opens a fresh handle.
        if (mSqLiteDatabaseWritable != null) {
            mSqLiteDatabaseWritable.close();
            mSqLiteDatabaseWritable = null;
        }

        if (mSqLiteDatabaseReadable != null) {
            mSqLiteDatabaseReadable.close();
            mSqLiteDatabaseReadable = null;
        }
    }
}
