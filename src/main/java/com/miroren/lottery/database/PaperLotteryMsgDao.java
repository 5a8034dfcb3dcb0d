/*
 * Caches PaperLotteryMsg records in two SQLite tables that share one set of columns, picking the
 * table by request tag: "requsttag_all" uses TABLE and every other tag uses TABLE_FOR_COL.
 * getInstance creates one shared instance, and creating it opens the database and trims old rows
 * before any read or write. save writes a message under its tag with REPLACE, and listMessages
 * pages through one tag's rows newest first, optionally filtered by source. queryCursor returns an
 * open cursor that the caller must close, while listMessages closes its own.
 */
package com.miroren.lottery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miroren.lottery.common.bean.PaperLotteryMsg;

import java.util.ArrayList;
import java.util.List;

public class PaperLotteryMsgDao {

    /**
     * 唯一实例
     */
    private static PaperLotteryMsgDao instance;
    /**
     * 数据库对象
     */
    private SQLiteDatabase database;
    /**
     * 指定字段
     */
    private static String[] COLUMNS = {
            PaperLotteryMsgContract.COL_TITLE,
            PaperLotteryMsgContract.COL_CONTENT_TEXT,
            PaperLotteryMsgContract.COL_SOURCE,
            PaperLotteryMsgContract.COL_LOCAL_SERIAL,
            PaperLotteryMsgContract.COL_CREATED,
            PaperLotteryMsgContract.COL_PIC_NAME,
            PaperLotteryMsgContract.COL_PIC_NAME_COMPRESS,
            PaperLotteryMsgContract.COL_COLUMNIST};
    /**
     * 指定排序规则：创建时间降序排列
     */
    private static String ORDER_BY = PaperLotteryMsgContract.COL_CREATED + " DESC";

    /**
     * 私有构造器
     */
    private PaperLotteryMsgDao(Context context) {

        PaperLotteryMsgDbHelper dbOpenHelper = new PaperLotteryMsgDbHelper(context);

        // Opening through the helper runs its onCreate or onUpgrade first, so both tables exist
        // before the trim below.
        database = dbOpenHelper.getWritableDatabase();

        // Trimming runs each time an instance is built: on the first getInstance and again after
        // every close.
        trimOldRecords();
    }

    /**
     * 只保留最新的记录
     */
    private void trimOldRecords() {
        // created is the primary key, so each value is unique and exactly the 200 newest rows
        // stay: with 250 rows, the 50 oldest are deleted.
        String sql = "delete from paperlotterymsgtable where (created not in ( select created from paperlotterymsgtable order by created desc limit 0,200 )) ";

        database.execSQL(sql);

        sql = "delete from paperlotterymsgtableforcol where (created not in ( select created from paperlotterymsgtable order by created desc limit 0,400 )) ";

        database.execSQL(sql);
    }

    /**
     * 获得唯一实例
     */
    public static PaperLotteryMsgDao getInstance(Context context) {
        // Only the first call builds the DAO; later calls return it and do not use their context.
        if (instance == null) {
            instance = new PaperLotteryMsgDao(context);
        }
        return instance;
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        // The next getInstance reopens the database and trims again.
        database.close();
        instance = null;
    }

    /**
     * 分页查询
     */
    public Cursor queryCursor(int pageNo, int pageSize, int sourceType, String requestTag) {

        // SQLite reads "a,b" as offset and count, so pageNo is a row offset: (40, 20) returns the
        // 41st to 60th newest rows.
        String limit = pageNo + "," + pageSize;

        // The tag is bound as an argument, so only rows saved under this exact tag are returned.
        String whereClause = PaperLotteryMsgContract.COL_REQUEST_TAG + "=? ";
        String[] whereArgs = {requestTag};

        // sourceType 0 adds no filter, 1 keeps only source 2 and 2 keeps every other source; any
        // other value also adds no filter.
        switch (sourceType) {
            case 0:
                break;
            case 1:
                whereClause += " and " + PaperLotteryMsgContract.COL_SOURCE + "=2";
                break;

            case 2:
                whereClause += " and " + PaperLotteryMsgContract.COL_SOURCE + "!=2";
                break;
        }

        Cursor cursor = null;

        // requestTag must not be null, since it is dereferenced here; the tag picks the table the
        // same way save does.
        if (requestTag.equals("requsttag_all")) {
            cursor = database.query(PaperLotteryMsgContract.TABLE, //表名
                    COLUMNS, //指定字段
                    whereClause, //where子句
                    whereArgs, //where参数
                    null, //暂无
                    null,//暂无 having
                    ORDER_BY,//指定排序
                    limit);

        } else {

            cursor = database.query(PaperLotteryMsgContract.TABLE_FOR_COL, //表名
                    COLUMNS, //指定字段
                    whereClause, //where子句
                    whereArgs, //where参数
                    null, //暂无
                    null,//暂无 having
                    ORDER_BY,//指定排序
                    limit);

        }
        // The caller owns this cursor and must close it.
        return cursor;
    }

    /**
     * 分页查询
     */
    public List<PaperLotteryMsg> listMessages(int pageNo, int pageSize, int sourceType, String requestTag) {
        List<PaperLotteryMsg> list = new ArrayList<PaperLotteryMsg>();
        Cursor cursor = null;
        try {
            // Any failure is swallowed, and the rows read before it are returned.
            cursor = queryCursor(pageNo, pageSize, sourceType, requestTag);

            int titleIndex = cursor.getColumnIndex(PaperLotteryMsgContract.COL_TITLE);
            int contentTextIndex = cursor.getColumnIndex(PaperLotteryMsgContract.COL_CONTENT_TEXT);
            int sourceIndex = cursor.getColumnIndex(PaperLotteryMsgContract.COL_SOURCE);
            int localSerialIndex = cursor.getColumnIndex(PaperLotteryMsgContract.COL_LOCAL_SERIAL);
            int createdIndex = cursor.getColumnIndex(PaperLotteryMsgContract.COL_CREATED);
            int picNameIndex = cursor.getColumnIndex(PaperLotteryMsgContract.COL_PIC_NAME);
            int picNameCompressIndex = cursor.getColumnIndex(PaperLotteryMsgContract.COL_PIC_NAME_COMPRESS);
            int columndIndex = cursor.getColumnIndex(PaperLotteryMsgContract.COL_COLUMNIST);

            //循环获取数据
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // The walk runs forward, so the list keeps the newest-created-first order; an
                // empty cursor is after-last at once and yields an empty list.
                PaperLotteryMsg paperLotteryMsg = new PaperLotteryMsg();
                //设置标题
                paperLotteryMsg.setTitle(cursor.getString(titleIndex));
                //设置来源
                paperLotteryMsg.setSource(cursor.getInt(sourceIndex));
                //设置内容
                paperLotteryMsg.setText(cursor.getString(contentTextIndex));
                //设置图片
                paperLotteryMsg.setPicName(cursor.getString(picNameIndex));
                //设置压缩图片
                paperLotteryMsg.setPicNameCompress(cursor.getString(picNameCompressIndex));
                //设置创建时间
                paperLotteryMsg.setCreated(cursor.getString(createdIndex));
                //设置专栏编号
                paperLotteryMsg.setColumnist(cursor.getString(columndIndex));
                //设置本地序列号
                paperLotteryMsg.setLocalSerial(cursor.getInt(localSerialIndex));
                //添加到集合中
                list.add(paperLotteryMsg);
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return list;
    }


    /**
     * 插入方法（更新/添加）
     */
    public void save(PaperLotteryMsg msg, String requestTag) {
        ContentValues values = new ContentValues();
        values.put(PaperLotteryMsgContract.COL_TITLE, msg.getTitle());
        values.put(PaperLotteryMsgContract.COL_CONTENT_TEXT, msg.getText());
        values.put(PaperLotteryMsgContract.COL_SOURCE, msg.getSource());
        values.put(PaperLotteryMsgContract.COL_LOCAL_SERIAL, msg.getLocalSerial());
        values.put(PaperLotteryMsgContract.COL_CREATED, msg.getCreated());
        values.put(PaperLotteryMsgContract.COL_PIC_NAME, msg.getPicName());
        values.put(PaperLotteryMsgContract.COL_PIC_NAME_COMPRESS, msg.getPicNameCompress());
        values.put(PaperLotteryMsgContract.COL_COLUMNIST, msg.getColumnist());
        // The tag is stored with the row so that queryCursor's requesttag filter finds it again.
        values.put(PaperLotteryMsgContract.COL_REQUEST_TAG, requestTag);

        // This is the same table choice as queryCursor, so a message is only read back with the
        // tag it was saved under.
        if (requestTag.equals("requsttag_all"))

        {
            // REPLACE keys on the created primary key, so saving a message whose created value
            // already exists overwrites that row; a null title breaks NOT NULL and makes
            // replaceOrThrow throw.
            database.replaceOrThrow(PaperLotteryMsgContract.TABLE, null, values);
        } else

        {
            database.replaceOrThrow(PaperLotteryMsgContract.TABLE_FOR_COL, null, values);
        }

    }
}
