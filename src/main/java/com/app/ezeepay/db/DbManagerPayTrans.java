package com.app.ezeepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ezeepay.payement_api.PaymentReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the pay_trans table, treating customer as the logical key for lookup, update and
 * delete. Database handles are opened lazily and kept until close().
 */
public class DbManagerPayTrans {
    // This is the reference of the DbManagerPayTrans class
    private static DbManagerPayTrans mInstance;
    // This is the database helper class reference
    private DbOpenHelperPayTrans mDbOpenHelperPayTrans;
    // This is the DB instance object
    SQLiteDatabase mSqLiteDatabaseWritable;
    SQLiteDatabase mSqLiteDatabaseReadable;

    /**
     * This is the constructor of the class
     */
    private DbManagerPayTrans() {
    }

    /**
     * This is the private constructor of the class
     * @param context
     */
    private DbManagerPayTrans(Context context) {
        mDbOpenHelperPayTrans = new DbOpenHelperPayTrans(context);
    }

    /**
     * This will return the singleton instance of the {@link DbManagerPayTrans}
     * @return
     */
    public static DbManagerPayTrans instance() {
        // Whichever overload runs first creates the only instance. A context passed later is
        // ignored once the instance exists.
        synchronized (DbManagerPayTrans.class) {
            if (mInstance == null) {
                mInstance = new DbManagerPayTrans();
            }

            return mInstance;
        }
    }

    /**
     * This will return the singleton instance of the {@link DbManagerPayTrans}
     * @param context
     * @return
     */
    public static DbManagerPayTrans instance(Context context) {
        // The helper is built only here, from the context of the first caller.
        synchronized (DbManagerPayTrans.class) {
            if (mInstance == null) {
                mInstance = new DbManagerPayTrans(context);
            }

            return mInstance;
        }
    }

    /**
     * This will return the writable database object
     * @return
     */
    private SQLiteDatabase getDbWriteSession() {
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
     * @param paymentReq, this will be a object of the type tableClass
     */
    public void insertOrReplace(PaymentReq paymentReq) {
        // The writable handle is opened before the existence check so the following insert or
        // update reuses it.
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        // Upsert keyed on customer: an existing row with the same customer is updated, otherwise a
        // new row is inserted. Running this twice with the same customer leaves one row, not two.
        PaymentReq oldValue = queryWidthId(paymentReq.getCustomer());
        if (oldValue == null) {
            insert(paymentReq);
        } else {
            update(paymentReq);
        }
    }

    /**
     * This will query the database for entity as per the table id and will return the corresponding entity
     *
     * @param customer
     * @return
     */
    public PaymentReq queryWidthId(String customer) {
        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }
        Cursor c = mSqLiteDatabaseReadable.query(
                DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS, // Table name
                null, // Get all columns
                DbOpenHelperPayTrans.KEY_CUSTOMER + " = ?", // The columns for the WHERE clause
                new String[]{customer + ""}, // The values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null, // The sort order
                null);
        // If CURSOR is not empty then create task entity from it
        PaymentReq paymentReq = null;
        // Only the first matching row is mapped. An empty cursor gives null.
        if (c != null && c.getCount() >= 1) {
            c.moveToFirst(); // Move to first entry in the Table
            paymentReq = getTaskEntityFromCursor(c);
        }
        c.close();
        return paymentReq;
    }

    /**
     * This will query the database and will return the list of all the entities present on it
     * as per the table id is present or not.
     *
     * @return
     */
    public List<PaymentReq> queryAllEntity(String category) {
        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }
        // A null or empty category returns every row. Otherwise only rows whose channel equals it
        // exactly are returned.
        if (category != null && !category.isEmpty()) {
            List<PaymentReq> taskList = new ArrayList<>();
            Cursor cursor = mSqLiteDatabaseReadable.query(
                    DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS, // Table name
                    null, // Get all columns.
                    DbOpenHelperPayTrans.KEY_CHANNEL + " = ?", // WHERE clause.
                    new String[]{category + ""}, // The values for the WHERE clause.
                    null,  // Don't group the rows.
                    null,  // Don't filter by row groups.
                    null,  // The sort order.
                    null);
            PaymentReq paymentReq;
            // Each row is mapped with the same five columns as getTaskEntityFromCursor. sl_id is
            // not copied into the object.
            while (cursor.moveToNext()) {
                paymentReq = new PaymentReq();
                paymentReq.setChannel(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_CHANNEL)));
                paymentReq.setCustomer(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_CUSTOMER)));
                paymentReq.setAmount(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_AMOUNT)));
                paymentReq.setComment(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_COMMENT)));
                paymentReq.setImage(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_IMAGE_URL)));
                taskList.add(paymentReq); // Adding the TaskEntity to task list
            }
            cursor.close();
            return taskList;
        } else {
            List<PaymentReq> taskList = new ArrayList<>();
            Cursor cursor = mSqLiteDatabaseReadable.query(
                    DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS, // Table name
                    null, // Get all columns.
                    null, // WHERE clause.
                    null, // The values for the WHERE clause.
                    null,  // Don't group the rows.
                    null,  // Don't filter by row groups.
                    null,  // The sort order.
                    null);
            PaymentReq paymentReq;
            while (cursor.moveToNext()) {
                paymentReq = new PaymentReq();
                paymentReq.setChannel(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_CHANNEL)));
                paymentReq.setCustomer(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_CUSTOMER)));
                paymentReq.setAmount(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_AMOUNT)));
                paymentReq.setComment(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_COMMENT)));
                paymentReq.setImage(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_IMAGE_URL)));
                taskList.add(paymentReq); // Adding the TaskEntity to task list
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

        // Distinct query with a substring LIKE match, for example "55" matches "0551234". With
        // several matches and no ordering, the first row SQLite returns decides the id.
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
                id = cursor.getInt(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_SL_ID));
            }
            cursor.close();
        }

        return id;
    }

    /**
     * This will create or add a new entry on the respective {@param tableClass} on the database
     *
     * @param paymentReq, this will be a object of the type PaymentReq
     */
    private void insert(PaymentReq paymentReq) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();
        // sl_id is not supplied, so SQLite assigns it because the column is INTEGER PRIMARY KEY.
        values.put(DbOpenHelperPayTrans.KEY_CHANNEL, paymentReq.getChannel());
        values.put(DbOpenHelperPayTrans.KEY_CUSTOMER, paymentReq.getCustomer());
        values.put(DbOpenHelperPayTrans.KEY_AMOUNT, paymentReq.getAmount());
        values.put(DbOpenHelperPayTrans.KEY_COMMENT, paymentReq.getComment());
        values.put(DbOpenHelperPayTrans.KEY_IMAGE_URL, paymentReq.getImage());

        mSqLiteDatabaseWritable.insert(DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS,
                null, // nullColumnHack
                values);

    }

    /**
     * This will update or modify a existing entry on the respective {@param tableClass} on the database
     *
     * @param paymentReq, this will be a object of the type PaymentReq
     */
    public void update(PaymentReq paymentReq) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        // Creating the entity to store all the parameter values.
        ContentValues values = new ContentValues();
        // For a null argument the values stay empty. The getCustomer() call in the WHERE arguments
        // below still dereferences paymentReq.
        if (paymentReq != null) {
            values.put(DbOpenHelperPayTrans.KEY_CHANNEL, paymentReq.getChannel());
            values.put(DbOpenHelperPayTrans.KEY_CUSTOMER, paymentReq.getCustomer());
            values.put(DbOpenHelperPayTrans.KEY_AMOUNT, paymentReq.getAmount());
            values.put(DbOpenHelperPayTrans.KEY_COMMENT, paymentReq.getComment());
            values.put(DbOpenHelperPayTrans.KEY_IMAGE_URL, paymentReq.getImage());
        }

        // Every row whose customer equals the given value is rewritten, not just one, and customer
        // itself is set to the same value.
        mSqLiteDatabaseWritable.update(DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS, values,
                DbOpenHelperPayTrans.KEY_CUSTOMER + " = ?", new String[]{paymentReq.getCustomer() + ""});
    }

    /**
     * This will remove or delete a existing entry on the respective {@param tableClass} on the database
     *
     * @param paymentReq
     */
    public void delete(PaymentReq paymentReq) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        // Removes all rows with this exact customer value.
        mSqLiteDatabaseWritable.delete(DbOpenHelperPayTrans.TABLE_NAME_PAY_TRANS,
                DbOpenHelperPayTrans.KEY_CUSTOMER + " = ?", new String[]{paymentReq.getCustomer() + ""});
    }

    /**
     * This will refill a existing taskEntity from the current cursor on DB
     *
     * @param cursor
     * @return
     */
    private PaymentReq getTaskEntityFromCursor(Cursor cursor) {
        // Reads columns by name, so the cursor must have been queried with all columns or at least
        // these five.
        PaymentReq paymentReq = new PaymentReq();
        paymentReq.setChannel(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_CHANNEL)));
        paymentReq.setCustomer(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_CUSTOMER)));
        paymentReq.setAmount(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_AMOUNT)));
        paymentReq.setComment(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_COMMENT)));
        paymentReq.setImage(cursor.getString(cursor.getColumnIndex(DbOpenHelperPayTrans.KEY_IMAGE_URL)));
        return paymentReq;
    }

    /**
     * This will close all the connection done to the Db or to the sqllite helper class
     */
    public void close() {
        // Both handles are closed and nulled independently, so later calls reopen them and a
        // repeated close() does nothing.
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
