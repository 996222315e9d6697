/*
 * Keeps add-money entries in the SQLite table add_money through one shared instance, which lazily
 * opens a writable and a readable handle from DbOpenHelperAddMoney and caches them. Entries are
 * keyed by the customer column: insertOrReplace looks up the customer, then inserts a new row or
 * overwrites the matching one. queryAllEntity lists the rows for one myId. close releases both
 * cached handles and nulls them, so the next call reopens them. instance(Context) has to run
 * before instance(), because whichever call creates the singleton first is kept, and only the
 * Context form builds the open helper.
 */
package com.app.ezeepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ezeepay.db.model.WalletServicesEntity;

import java.util.ArrayList;
import java.util.List;

public class DbManagerAddMoney {

    private static DbManagerAddMoney mInstance = null;

    private DbOpenHelperAddMoney mDbOpenHelperAddMoney;
    /**
     * Cached handles: each method opens one on first use, and only close resets them.
     */
    SQLiteDatabase mSqLiteDatabaseWritable;
    SQLiteDatabase mSqLiteDatabaseReadable;

    private DbManagerAddMoney() {

    }

    private DbManagerAddMoney(Context context) {
        mDbOpenHelperAddMoney = new DbOpenHelperAddMoney(context);
    }

    public static DbManagerAddMoney instance() {
        synchronized( DbManagerAddMoney.class ) {
            if( mInstance == null ) {
                mInstance = new DbManagerAddMoney();
            }
        }
        return mInstance;
    }

    public static DbManagerAddMoney instance(Context context) {
        synchronized( DbManagerAddMoney.class ) {
            if( mInstance == null ) {
                mInstance = new DbManagerAddMoney(context);
            }
        }
        return mInstance;
    }

    private SQLiteDatabase getDbWriteSession() {
        return mDbOpenHelperAddMoney.getWritableDatabase();
    }

    private SQLiteDatabase getDbReadSession() {
        return mDbOpenHelperAddMoney.getReadableDatabase();
    }

    public void insertOrReplace(WalletServicesEntity taskEntity) {

        // Opens the writable handle up front; insert and update repeat this check, so either
        // branch finds it open.
        if( mSqLiteDatabaseWritable == null ) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }

        // An exact match on customer decides the branch: if a row with that customer exists, all
        // such rows are updated; if not, one row is inserted.
        WalletServicesEntity oldTaskEntity = queryWidthId(taskEntity.getCustomer());
        if( oldTaskEntity == null ) {
            insert(taskEntity);
        } else {
            update(taskEntity);
        }
    }

    public WalletServicesEntity queryWidthId(String id) {

        if( mSqLiteDatabaseReadable == null ) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }

        WalletServicesEntity taskEntity = null;

        // Reads only the first matching row. The id is bound as text, so a null id is sent as the
        // string "null".
        Cursor cursor = mSqLiteDatabaseReadable.query( "add_money", null, "customer = ?", new String[]{"" + id}, null, null, null, null );
        if( cursor != null && cursor.getCount() >= 1 ) {
            cursor.moveToFirst();
            taskEntity = getTaskEntityFromCursor( cursor );
        }

        cursor.close();
        return taskEntity;
    }

    public List<WalletServicesEntity> queryAllEntity(String myId) {

        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }

        List<WalletServicesEntity> walletServiceList = new ArrayList<WalletServicesEntity>();

        Cursor cursor = null;
        // The parameter is bound rather than concatenated. Rows come back in table order, and the
        // list is empty when no row has this myId.
        cursor = mSqLiteDatabaseReadable.rawQuery("SELECT * FROM add_money WHERE myId = ?", new String[] { myId });

        while (cursor.moveToNext()) {
            WalletServicesEntity taskEntity = new WalletServicesEntity();

            // Maps columns by name in the same way as getTaskEntityFromCursor.
            taskEntity.setCustomer(cursor.getString(cursor.getColumnIndex("customer")));
            taskEntity.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
            taskEntity.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            taskEntity.setIsd(cursor.getString(cursor.getColumnIndex("isd")));
            taskEntity.setmId(cursor.getString(cursor.getColumnIndex("myId")));
            walletServiceList.add(taskEntity);
        }

        cursor.close();

        return walletServiceList;
    }

    public int getIdByCustomer(String customerName) {
        int id = 0;

        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }


        // Matches substrings: "Ram" finds "Ram", "Ramesh" and "Shriram". The sl_id of the first
        // row returned is used, and 0 means no row matched.
        Cursor cursor = mSqLiteDatabaseReadable.query(true, "add_money", new String[] {"sl_id", "customer"}, "customer like ?", new String[] {"%" + customerName + "%"},null,null,null,null);
        if(cursor!=null){
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("sl_id"));
            }
            cursor.close();

        }
        return id;
    }


    /**
     * Private so that writes go through insertOrReplace, which runs the customer lookup first.
     */
    private void insert(WalletServicesEntity taskEntity) {

        if( mSqLiteDatabaseWritable == null ) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();
        values.put( "customer", taskEntity.getCustomer() );
        values.put( "amount", taskEntity.getAmount() );
        values.put( "comment", taskEntity.getComment() );
        values.put( "isd", taskEntity.getIsd() );
        values.put( "myId", taskEntity.getmId() );

        mSqLiteDatabaseWritable.insert( "add_money", null, values );
    }

    public void update(WalletServicesEntity taskEntity) {

        if( mSqLiteDatabaseWritable == null ) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();

        values.put( "customer", taskEntity.getCustomer() );
        values.put( "amount", taskEntity.getAmount() );
        values.put( "comment", taskEntity.getComment() );
        values.put( "isd", taskEntity.getIsd() );
        values.put("myId", taskEntity.getmId());

        // Rewrites every column, customer included, on all rows whose customer equals the
        // entity's; the count of changed rows is discarded.
        mSqLiteDatabaseWritable.update( "add_money", values, "customer = ?", new String[]{"" + taskEntity.getCustomer()} );

    }

    public void delete(WalletServicesEntity taskEntity) {

        if( mSqLiteDatabaseWritable == null ) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }

        // Removes every row with this customer; the entity's other fields play no part.
        mSqLiteDatabaseWritable.delete( "add_money", "customer = ?", new String[]{"" + taskEntity.getCustomer()} );
    }

    /**
     * Expects the cursor to be positioned on a row already, as queryWidthId does with moveToFirst.
     */
    private WalletServicesEntity getTaskEntityFromCursor(Cursor cursor) {
        WalletServicesEntity taskEntity = new WalletServicesEntity();
        taskEntity.setCustomer(cursor.getString(cursor.getColumnIndex("customer")));
        taskEntity.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
        taskEntity.setComment(cursor.getString(cursor.getColumnIndex("comment")));
        taskEntity.setIsd(cursor.getString(cursor.getColumnIndex("isd")));
        taskEntity.setmId(cursor.getString(cursor.getColumnIndex("myId")));
        return taskEntity;
    }

    public void close() {
        // Nulling the fields after closing makes the lazy checks open fresh handles on the next
        // call.
        if( mSqLiteDatabaseWritable != null ) {
            mSqLiteDatabaseWritable.close();
            mSqLiteDatabaseWritable = null;
        }

        if( mSqLiteDatabaseReadable != null ) {
            mSqLiteDatabaseReadable.close();
            mSqLiteDatabaseReadable = null;
        }
    }

}
