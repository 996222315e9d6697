/*
 * Stores sub-category entries, an id and a category name, in the SQLite table category_providers,
 * through one shared instance that lazily opens writable and readable handles from DbOpenHelperCat
 * and keeps them. insertOrReplace takes a whole list and, for each item, looks up the row by its
 * sub-category id to choose between insert and update, so sending the same list again updates rows
 * instead of adding them twice. queryAllEntity returns every stored row, and getIdByCatName turns
 * a name into an id by partial match. close drops both handles until the next call reopens them,
 * and instance(Context) must create the singleton before instance() is used.
 */
package com.app.ezeepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ezeepay.model.GetSubCategoryListResponse;

import java.util.ArrayList;
import java.util.List;

public class DbManagerCategory {

    private static DbManagerCategory mInstance = null;

    private DbOpenHelperCat mDbOpenHelperCat;
    SQLiteDatabase mSqLiteDatabaseWritable;
    SQLiteDatabase mSqLiteDatabaseReadable;

    private DbManagerCategory() {

    }

    private DbManagerCategory(Context context) {
        mDbOpenHelperCat = new DbOpenHelperCat(context);
    }

    public static DbManagerCategory instance() {
        synchronized( DbManagerCategory.class ) {
            if( mInstance == null ) {
                mInstance = new DbManagerCategory();
            }
        }
        return mInstance;
    }

    public static DbManagerCategory instance(Context context) {
        synchronized( DbManagerCategory.class ) {
            if( mInstance == null ) {
                mInstance = new DbManagerCategory(context);
            }
        }
        return mInstance;
    }

    private SQLiteDatabase getDbWriteSession() {
        return mDbOpenHelperCat.getWritableDatabase();
    }

    private SQLiteDatabase getDbReadSession() {
        return mDbOpenHelperCat.getReadableDatabase();
    }

    public void insertOrReplace(List<GetSubCategoryListResponse.ResultItem> catArray) {

        if( mSqLiteDatabaseWritable == null ) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }

        // Each item costs one read and one write. An id already stored, whether from an earlier
        // call or from earlier in this same list, leads to an update.
        for (GetSubCategoryListResponse.ResultItem resultItem : catArray) {

            GetSubCategoryListResponse.ResultItem taskEntity = resultItem;
            GetSubCategoryListResponse.ResultItem oldTaskEntity = queryWidthId(taskEntity.getSubCategoryId());
            if( oldTaskEntity == null ) {
                insert(taskEntity);
            } else {
                update(taskEntity);
            }
        }


    }

    public GetSubCategoryListResponse.ResultItem queryWidthId(int id) {

        if( mSqLiteDatabaseReadable == null ) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }

        GetSubCategoryListResponse.ResultItem taskEntity = null;
        // The int id is bound as its decimal string, so 42 is sent as "42".
        Cursor cursor = mSqLiteDatabaseReadable.query( "category_providers", null, "id = ?", new String[]{"" + id}, null, null, null, null );
        if( cursor != null && cursor.getCount() >= 1 ) {
            cursor.moveToFirst();
            taskEntity = getTaskEntityFromCursor( cursor );
        }

        cursor.close();
        return taskEntity;
    }

    public List<GetSubCategoryListResponse.ResultItem> queryAllEntity() {

        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }

        List<GetSubCategoryListResponse.ResultItem> catList = new ArrayList<GetSubCategoryListResponse.ResultItem>();

        // No selection or ordering is given, so every row is returned in table order; the list is
        // empty when the table is empty.
        Cursor cursor = mSqLiteDatabaseReadable.query("category_providers", null,null,null, null, null, null, null);

        while (cursor.moveToNext()) {
            GetSubCategoryListResponse.ResultItem taskEntity = new GetSubCategoryListResponse.ResultItem();

            taskEntity.setCategoryName(cursor.getString(cursor.getColumnIndex("category")));
            // Only id and category are read; any other fields of ResultItem keep their defaults.
            taskEntity.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
            catList.add(taskEntity);
        }
        cursor.close();
        return catList;
    }

    public int getIdByCatName(String catName) {
        int id = 0;

        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }


        // Partial match: "Elec" finds "Electricity". The id of the first row is returned, and 0
        // means no row matched, which cannot be told apart from a stored id of 0.
        Cursor cursor = mSqLiteDatabaseReadable.query(true, "category_providers", new String[] {"id", "category"}, "category like ?", new String[] {"%" + catName + "%"},null,null,null,null);
        if(cursor!=null){
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            cursor.close();

        }
        return id;
    }


    private void insert(GetSubCategoryListResponse.ResultItem taskEntity) {

        if( mSqLiteDatabaseWritable == null ) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();

        // The sub-category id goes into the id column, the key that queryWidthId, update and
        // delete match on.
        values.put( "id", taskEntity.getSubCategoryId() );
        values.put( "category", taskEntity.getCategoryName() );

        mSqLiteDatabaseWritable.insert( "category_providers", null, values );
    }

    public void update(GetSubCategoryListResponse.ResultItem taskEntity) {

        if( mSqLiteDatabaseWritable == null ) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();

        if (taskEntity!= null) {
            values.put( "id", taskEntity.getSubCategoryId() );
            values.put( "category", taskEntity.getCategoryName() );
        }

        // Matches on the same id it writes, so in effect only the category name changes.
        mSqLiteDatabaseWritable.update( "category_providers", values, "id = ?", new String[]{"" + taskEntity.getSubCategoryId()} );

    }

    public void delete(GetSubCategoryListResponse.ResultItem taskEntity) {

        if( mSqLiteDatabaseWritable == null ) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }

        // Deletes by id alone; the category name is ignored.
        mSqLiteDatabaseWritable.delete( "category_providers", "id = ?", new String[]{"" + taskEntity.getSubCategoryId()} );
    }

    /**
     * Reads the current row, so the caller must have moved the cursor onto one.
     */
    private GetSubCategoryListResponse.ResultItem getTaskEntityFromCursor(Cursor cursor) {
        GetSubCategoryListResponse.ResultItem taskEntity = new GetSubCategoryListResponse.ResultItem();
        taskEntity.setCategoryName(cursor.getString(cursor.getColumnIndex("category")));
        taskEntity.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
        return taskEntity;
    }

    public void close() {
        // Nulling each handle after closing it lets the lazy checks reopen it on the next call.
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
