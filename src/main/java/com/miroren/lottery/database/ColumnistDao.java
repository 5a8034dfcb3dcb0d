/*
 * Reads and writes columnist rows in the columnist table through a single lazily created instance
 * holding one writable database. Rows are exchanged as ItemInfo objects, so fields are mapped both
 * ways: category to sortOrder, orderno to status, and follow to checked. Calling close releases
 * the database and clears the instance, so the next getInstance opens a new one.
 */
package com.miroren.lottery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miroren.lottery.common.bean.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Columnist DAO for database operation.
 */
public class ColumnistDao {
    private static String[] PROJECTION = {ColumnistColumns.NAME, ColumnistColumns.DESCRIPTION,
            ColumnistColumns.CATEGORY, ColumnistColumns.PIC_PATH, ColumnistColumns.ORDER_NO,
            ColumnistColumns.FOLLOW};
    private SQLiteDatabase database;

    /**
     * Followed rows come first, then rows in ascending orderno within each group.
     */
    private static String ORDER_BY = ColumnistColumns.FOLLOW + " DESC " +
            "," + ColumnistColumns.ORDER_NO + " ASC";

    private static ColumnistDao instance;
    private ColumnistDao(Context context){
        database = new ColumnistDbHelper(context).getWritableDatabase();
    }

    /**
     * The database is opened only on the first call, so later context arguments are ignored until
     * close resets the instance.
     */
    public static ColumnistDao getInstance(Context context){
        if(instance == null){
            instance = new ColumnistDao(context);
        }
        return instance;
    }

    public void clearAll(){
        database.execSQL("delete from "+ ColumnistColumns.TABLE_NAME);
    }

    public void close(){
        database.close();
        instance = null;
    }

    public List<ItemInfo> queryList(int offset, int pageSize, int category){
        List<ItemInfo> result = new ArrayList<ItemInfo>();
        Cursor cursor = null;
        try {
            cursor = queryCursor(offset, pageSize, category);
            final int nameIndex = cursor.getColumnIndex(ColumnistColumns.NAME);
            final int descriptionIndex = cursor.getColumnIndex(ColumnistColumns.DESCRIPTION);
            final int categoryIndex = cursor.getColumnIndex(ColumnistColumns.CATEGORY);
            final int picPathIndex = cursor.getColumnIndex(ColumnistColumns.PIC_PATH);
            final int orderNoIndex = cursor.getColumnIndex(ColumnistColumns.ORDER_NO);
            final int followeIndex = cursor.getColumnIndex(ColumnistColumns.FOLLOW);

            for(cursor.moveToFirst(); !cursor.isAfterLast();cursor.moveToNext()){
                ItemInfo item = new ItemInfo();
                item.setTitle(cursor.getString(nameIndex));
                item.setSubtitle(cursor.getString(descriptionIndex));
                item.setIconPath(cursor.getString(picPathIndex));
                // Category is stored in sortOrder and orderno in status, mirroring insert, so both
                // methods must change together.
                item.setSortOrder(cursor.getInt(categoryIndex));
                item.setStatus(cursor.getInt(orderNoIndex));
                item.setChecked(cursor.getInt(followeIndex) == 1);
                result.add(item);
            }
        }catch (Exception ex){
            // return whatever was read before the failure
        }finally {
            if(cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * The caller owns the returned cursor and must close it. SQLite's "a,b" LIMIT form means skip
     * a rows and then return up to b. For example, offset 20 and pageSize 10 give "20,10", which
     * returns rows 21 to 30 in ORDER_BY order.
     */
    public Cursor queryCursor(int offset, int pageSize, int category){
        String limit = offset + "," + pageSize;
        String where = ColumnistColumns.CATEGORY + " = " + category;
        return database.query(ColumnistColumns.TABLE_NAME, PROJECTION, where,
                null, null, null, ORDER_BY, limit);
    }

    public void insert(ItemInfo item){
        ContentValues values = new ContentValues();
        values.put(ColumnistColumns.NAME, item.getTitle());
        values.put(ColumnistColumns.DESCRIPTION, item.getSubtitle());
        values.put(ColumnistColumns.PIC_PATH, item.getIconPath());
        values.put(ColumnistColumns.CATEGORY, item.getSortOrder());
        values.put(ColumnistColumns.ORDER_NO, item.getStatus());

        if(item.isChecked()){
            values.put(ColumnistColumns.FOLLOW, 1);
        }else {
            values.put(ColumnistColumns.FOLLOW, 0);
        }
        // Because NAME is the primary key, inserting an existing name replaces that row instead of
        // adding another. On failure this throws SQLException instead of returning -1.
        database.replaceOrThrow(ColumnistColumns.TABLE_NAME, null, values);
    }

}
