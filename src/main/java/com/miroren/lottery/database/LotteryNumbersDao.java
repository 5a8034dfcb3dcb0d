/*
 * Stores and reads lottery draw results in the lotterynumberstable SQLite table through one shared
 * instance that getInstance creates on first use and close discards. Every query sorts by serial
 * descending, so the first row is the latest draw. The list methods then walk each cursor
 * backwards and return rows oldest first. Each row becomes a Lotterynumbers with its open code
 * split on commas and plus signs, a sum of the leading numbers for lottery types 1, 2 and 5, and a
 * date parsed as yyyy-MM-dd. Writes use SQLite REPLACE, deletes run raw SQL, and queryPage and
 * queryByLottery hand out open cursors that the caller must close.
 */
package com.miroren.lottery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miroren.lottery.common.bean.Lotterynumbers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LotteryNumbersDao {

    /**唯一实例*/
    private static LotteryNumbersDao instance;
    /**数据库对象*/
    private SQLiteDatabase database;
    /**指定字段*/
    private static String[] COLUMNS = {
            "lottery",
            "serial",
            "opencode",
            "opentime",
            "ext"};
    /**指定排序规则：serial降序排列*/
    private static String ORDER_BY = "serial DESC";

    /**
     * 私有构造器
     */
    private LotteryNumbersDao(Context context) {
        // Any failure while opening the database is rethrown, so no instance is kept and the
        // next getInstance call tries again.
        try {
            LotteryNumbersOpenHelper dbOpenHelper = new LotteryNumbersOpenHelper(context);
            // getWritableDatabase makes the helper create or upgrade the schema on first open, so
            // the table exists before any query below runs.
            database = dbOpenHelper.getWritableDatabase();
        }catch (Exception e){
            throw new IllegalStateException("Unable to open lottery numbers database", e);
        }
    }

    /**
     * 获得唯一实例
     */
    public static LotteryNumbersDao getInstance(Context context) {
        // Only the first call opens the database; later calls return the kept instance and do not
        // use their context.
        if (instance == null) {
            instance = new LotteryNumbersDao(context);
        }
        return instance;
    }

    /**
     * 关闭数据库连接
     */
    public void close(){
        // The singleton is cleared after closing, so the next getInstance opens the database
        // again.
        database.close();
        instance = null;
    }


    /**
     * 分页查询
     */
    public Cursor queryPage(int pageNo, int pageSize, String whereClause){

        // SQLite reads "a,b" as offset a and count b, so pageNo is a row offset, not a page
        // number: queryPage(20, 10, ...) returns the 21st to 30th rows in serial-descending order.
        String limit = pageNo + "," + pageSize;

        // The returned cursor stays open and belongs to the caller, who must close it; this method
        // is not synchronized, unlike the list and find methods.
        Cursor	cursor = database.query("lotterynumberstable", //表名
                COLUMNS, //指定字段
                whereClause, //where子句
                null, //暂无
                null, //暂无
                null,//暂无 having
                ORDER_BY,//指定排序
                limit);

        return cursor;
    }

    /**
     * 根据彩票种类查询Cursor
     */
    public Cursor queryByLottery(int lottery){

        // No limit is applied, so the cursor holds every draw of this lottery, newest serial
        // first, and the caller must close it.
        String whereClause = "lottery=" + lottery;

        Cursor	cursor = database.query("lotterynumberstable", //表名
                COLUMNS, //指定字段
                whereClause, //where子句
                null, //暂无
                null, //暂无
                null,//暂无 having
                ORDER_BY);//指定排序
        return cursor;
    }

    /**
     * 获取最大一期的期号
     */
    public synchronized String getLastSerial(int lottery){
        // "0" is what callers get when the lottery has no rows yet or the query fails for any
        // reason.
        String result = "0";
        Cursor	cursor = null;
        try {

            // Offset 0 with count 1 under serial-descending order selects only the row with the
            // highest serial for this lottery.
            cursor = queryPage(0,1, "lottery=" + lottery);

            // On an empty cursor moveToFirst fails and isFirst stays false, so the default "0" is
            // returned.
            cursor.moveToFirst();
            //只取该彩种的第一行
            if(cursor.isFirst()) {
                result = cursor.getString(cursor.getColumnIndex("serial"));
            }
        }catch (Exception e){

        }finally {
            // The cursor is closed on every path, including when the query or read threw.
            if(null != cursor)
                cursor.close();
        }
        return result;
    }

    /**
     * 根据种类查找数据
     */
    public synchronized List<Lotterynumbers> listByLottery(int lottery, int pageNo, int pageSize){
        List<Lotterynumbers> list = new ArrayList<Lotterynumbers>();
        Cursor	cursor = null;
        try {
            // The page arrives newest first; the reverse walk below turns it around.
            cursor = queryPage(pageNo, pageSize, "lottery=" + lottery);

            // Column indexes are looked up once per cursor and reused for every row.
            int lotteryIndex 	= cursor.getColumnIndex("lottery");
            int serialIndex 	= cursor.getColumnIndex("serial");
            int openCodeIndex 	= cursor.getColumnIndex("opencode");
            int opentimeIndex 	= cursor.getColumnIndex("opentime");
            int extIndex 	    = cursor.getColumnIndex("ext");

            //从最后一行开始获取行数据
            for (cursor.moveToLast(); !cursor.isBeforeFirst();  cursor.moveToPrevious()) {
                // Rows are read from last to first, so a page whose serials come out 105, 104, 103
                // is added as 103, 104, 105; on an empty cursor moveToLast leaves it before-first,
                // the loop never runs and an empty list is returned.
                int lotteryValue 	= cursor.getInt(lotteryIndex);
                String serialValue 	= cursor.getString(serialIndex);
                String opencodeValue= cursor.getString(openCodeIndex);
                String extValue = cursor.getString(extIndex);
                // The sum stays empty for every lottery type except 1, 2 and 5, and when their
                // part counts do not match.
                String numberSummaryValue = "";
                String opentimeValue= cursor.getString(opentimeIndex);
                //开奖号拆分
                String[] opencodeValues = opencodeValue.split(",|\\+");
                //计算和值
                if(lotteryValue==1||lotteryValue==2){
                    // Types 1 and 2 need more than four parts and add the first four:
                    // "01,02,03,04,05+06" splits on the commas and the plus into six parts, and
                    // Integer.valueOf gives 1+2+3+4 = 10.
                    if(opencodeValues.length>4) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue()+Integer.valueOf(opencodeValues[3]).intValue());
                        }catch (Exception e){
                        }
                    }
                }else if(lotteryValue==5){
                    // Type 5 needs exactly three parts, so "3,5,8" sums to 16, while four parts or
                    // two leave the sum empty.
                    if(opencodeValues.length==3) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue());
                        }catch (Exception e){
                        }
                    }
                }
                // A non-numeric part leaves the sum as "". A row with a bad date is skipped, as
                // the screens read its date, and the rows after it are still added.
                Date openTimeDateValue;
                try {
                    // parse(String) stops once the date pattern is matched, so any text after the
                    // date is ignored; a new formatter is built for every row.
                    openTimeDateValue = new SimpleDateFormat("yyyy-MM-dd").parse(opentimeValue);
                }catch (Exception e){
                    continue;
                }
                //包装LotteryNumbers类的实例
                Lotterynumbers info = new Lotterynumbers(lotteryValue, serialValue,openTimeDateValue , opencodeValues,extValue, numberSummaryValue);
                //添加到集合中
                list.add(info);
            }
        } catch (Exception e) {
            // Any failure while reading ends the walk; the rows already added are still returned.
            e.printStackTrace();
        }finally {
            if(null != cursor)
                cursor.close();
        }
        return list;
    }

    /**
     * 通过期号获取指定期号之后的所有开奖号
     */
    public synchronized List<Lotterynumbers> listAfterSerial(int lottery, String serial){
        List<Lotterynumbers> list = new ArrayList<Lotterynumbers>();

        // The serial is bound as an argument instead of being spliced into the SQL; there is no
        // limit, so every draw after it is read.
        String whereClause = "lottery=" + lottery + " and "
                + "serial>?";
        String[] whereArgs = {serial};
        Cursor	cursor = null;
        try {
            // This method has no catch, so a query or read error reaches the caller, after the
            // finally block has closed the cursor.
            cursor = database.query("lotterynumberstable", //表名
                    COLUMNS, //指定字段
                    whereClause, //where子句
                    whereArgs, //where参数
                    null, //暂无
                    null,//暂无 having
                    ORDER_BY,//指定排序
                    null);

            int lotteryIndex 	= cursor.getColumnIndex("lottery");
            int serialIndex 	= cursor.getColumnIndex("serial");
            int openCodeIndex 	= cursor.getColumnIndex("opencode");
            int opentimeIndex 	= cursor.getColumnIndex("opentime");
            int extIndex 	    = cursor.getColumnIndex("ext");

            //从最后一行开始获取行数据
            for (cursor.moveToLast(); !cursor.isBeforeFirst();  cursor.moveToPrevious()) {
                // Read backwards, the rows come out oldest first, starting just after the given
                // serial.
                int lotteryValue 	= cursor.getInt(lotteryIndex);
                String serialValue 	= cursor.getString(serialIndex);
                String opencodeValue= cursor.getString(openCodeIndex);
                String extValue = cursor.getString(extIndex);
                String numberSummaryValue = "";
                String opentimeValue= cursor.getString(opentimeIndex);
                //开奖号拆分
                String[] opencodeValues = opencodeValue.split(",|\\+");
                //计算和值
                if(lotteryValue==1||lotteryValue==2){
                    if(opencodeValues.length>4) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue()+Integer.valueOf(opencodeValues[3]).intValue());
                        }catch (Exception e){
                        }
                    }
                }else if(lotteryValue==5){
                    if(opencodeValues.length==3) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue());
                        }catch (Exception e){
                        }
                    }
                }
                // Unlike listByLottery, a bad date keeps the row, with a null date.
                Date openTimeDateValue = null;
                try {
                    openTimeDateValue = new SimpleDateFormat("yyyy-MM-dd").parse(opentimeValue);
                }catch (Exception e){

                }
                //包装LotteryNumbers类的实例
                Lotterynumbers info = new Lotterynumbers(lotteryValue, serialValue,openTimeDateValue , opencodeValues,extValue, numberSummaryValue);
                //添加到集合中
                list.add(info);
            }
        }finally {
            if(null != cursor)
                cursor.close();
        }
        return list;
    }

    /**
     * 通过期号获取指定期号之前的所有开奖号
     */
    public synchronized List<Lotterynumbers> listBeforeSerial(int lottery, String serial, int pageNo, int pageSize){
        List<Lotterynumbers> list = new ArrayList<Lotterynumbers>();
        String limit = pageNo + "," + pageSize;
        // The serial is bound as an argument; only the lottery number, an int, is spliced into the
        // SQL.
        String whereClause = "lottery=" + lottery + " and "
                + "serial<?";
        String[] whereArgs = {serial};
        Cursor	cursor = null;
        try {
            // With serial descending and the limit, offset 0 and count 10 select the ten draws
            // just before serial; the reverse walk then returns them oldest first.
            cursor = database.query("lotterynumberstable", //表名
                    COLUMNS, //指定字段
                    whereClause, //where子句
                    whereArgs, //where参数
                    null, //暂无
                    null,//暂无 having
                    ORDER_BY,//指定排序
                    limit);

            int lotteryIndex 	= cursor.getColumnIndex("lottery");
            int serialIndex 	= cursor.getColumnIndex("serial");
            int openCodeIndex 	= cursor.getColumnIndex("opencode");
            int opentimeIndex 	= cursor.getColumnIndex("opentime");
            int extIndex 	    = cursor.getColumnIndex("ext");

            //从最后一行开始获取行数据
            for (cursor.moveToLast(); !cursor.isBeforeFirst();  cursor.moveToPrevious()) {
                int lotteryValue 	= cursor.getInt(lotteryIndex);
                String serialValue 	= cursor.getString(serialIndex);
                String opencodeValue= cursor.getString(openCodeIndex);
                String extValue = cursor.getString(extIndex);
                String numberSummaryValue = "";
                String opentimeValue= cursor.getString(opentimeIndex);
                //开奖号拆分
                String[] opencodeValues = opencodeValue.split(",|\\+");
                //计算和值
                if(lotteryValue==1||lotteryValue==2){
                    if(opencodeValues.length>4) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue()+Integer.valueOf(opencodeValues[3]).intValue());
                        }catch (Exception e){
                        }
                    }
                }else if(lotteryValue==5){
                    if(opencodeValues.length==3) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue());
                        }catch (Exception e){
                        }
                    }
                }

                // A date that fails to parse stays null and the row is still added.
                Date openTimeDateValue = null;
                try {
                    openTimeDateValue = new SimpleDateFormat("yyyy-MM-dd").parse(opentimeValue);
                }catch (Exception e){

                }
                //包装LotteryNumbers类的实例
                Lotterynumbers info = new Lotterynumbers(lotteryValue, serialValue,openTimeDateValue , opencodeValues,extValue, numberSummaryValue);
                //添加到集合中
                list.add(info);
            }
        }catch (Exception e){

        }finally {
            if(null != cursor)
                cursor.close();
        }
        // Errors are swallowed, so a failure partway through returns the rows built before it.
        return list;
    }


    /**
     * 读取first行数据
     */
    public synchronized Lotterynumbers findByLotteryAndExt(int lottery, int ext){

        /*** where 子句*/
        String	whereClause = "lottery=" + lottery + " and " + "ext=" + ext;
        // The ext value is spliced into the SQL as a number; when several rows match, only the
        // first, the one with the highest serial, is built.
        Cursor	cursor 		= null;
        // null is returned when nothing matches or any step throws.
        Lotterynumbers result = null;
        try {
            cursor = database.query("lotterynumberstable", //表名
                    COLUMNS, //指定字段
                    whereClause, //where子句
                    null, //暂无
                    null, //暂无
                    null,//暂无 having
                    ORDER_BY,//指定排序
                    null);

            int lotteryIndex 	= cursor.getColumnIndex("lottery");
            int serialIndex 	= cursor.getColumnIndex("serial");
            int openCodeIndex 	= cursor.getColumnIndex("opencode");
            int opentimeIndex 	= cursor.getColumnIndex("opentime");
            int extIndex 	    = cursor.getColumnIndex("ext");

            // With no match moveToFirst fails and isFirst is false, so result stays null.
            cursor.moveToFirst();
            if(cursor.isFirst()) {

                int lotteryValue 	= cursor.getInt(lotteryIndex);
                String serialValue 	= cursor.getString(serialIndex);
                String opencodeValue= cursor.getString(openCodeIndex);
                String extValue = cursor.getString(extIndex);
                String numberSummaryValue = "";
                String opentimeValue= cursor.getString(opentimeIndex);
                //开奖号拆分
                String[] opencodeValues = opencodeValue.split(",|\\+");
                //计算和值
                if(lotteryValue==1||lotteryValue==2){
                    if(opencodeValues.length>4) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue()+Integer.valueOf(opencodeValues[3]).intValue());
                        }catch (Exception e){
                        }
                    }
                }else if(lotteryValue==5){
                    if(opencodeValues.length==3) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue());
                        }catch (Exception e){
                        }
                    }
                }

                // A bad date leaves the date null rather than dropping the match.
                Date openTimeDateValue = null;
                try {
                    openTimeDateValue = new SimpleDateFormat("yyyy-MM-dd").parse(opentimeValue);
                }catch (Exception e){

                }
                result = new Lotterynumbers(lotteryValue, serialValue,openTimeDateValue , opencodeValues,extValue, numberSummaryValue);
            }
        } catch (Exception e) {

        }finally {
            if(null != cursor)
                cursor.close();
        }
        return result;
    }

    /**
     * 读取first行数据
     */
    public synchronized Lotterynumbers findBySerial(int lottery, String serial){

        /*** where 子句*/
        String	whereClause = "lottery=" + lottery + " and " + "serial=?";
        // The serial is bound as an argument, so it is compared as given, without being spliced
        // into the SQL.
        String[] whereArgs = {serial};
        Cursor	cursor 		= null;
        // null means no row for this lottery and serial, or a failed query.
        Lotterynumbers result = null;
        try {
            cursor = database.query("lotterynumberstable", //表名
                    COLUMNS, //指定字段
                    whereClause, //where子句
                    whereArgs, //where参数
                    null, //暂无
                    null,//暂无 having
                    ORDER_BY,//指定排序
                    null);

            int lotteryIndex 	= cursor.getColumnIndex("lottery");
            int serialIndex 	= cursor.getColumnIndex("serial");
            int openCodeIndex 	= cursor.getColumnIndex("opencode");
            int opentimeIndex 	= cursor.getColumnIndex("opentime");
            int extIndex 	    = cursor.getColumnIndex("ext");

            // The serial-descending order decides which row is used if more than one matches.
            cursor.moveToFirst();
            if(cursor.isFirst()) {

                int lotteryValue 	= cursor.getInt(lotteryIndex);
                String serialValue 	= cursor.getString(serialIndex);
                String opencodeValue= cursor.getString(openCodeIndex);
                String extValue = cursor.getString(extIndex);
                String numberSummaryValue = "";
                String opentimeValue= cursor.getString(opentimeIndex);
                //开奖号拆分
                String[] opencodeValues = opencodeValue.split(",|\\+");
                //计算和值
                if(lotteryValue==1||lotteryValue==2){
                    if(opencodeValues.length>4) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue()+Integer.valueOf(opencodeValues[3]).intValue());
                        }catch (Exception e){
                        }
                    }
                }else if(lotteryValue==5){
                    if(opencodeValues.length==3) {
                        try {
                            numberSummaryValue = String.valueOf(Integer.valueOf(opencodeValues[0]).intValue()+Integer.valueOf(opencodeValues[1]).intValue()+Integer.valueOf(opencodeValues[2]).intValue());
                        }catch (Exception e){
                        }
                    }
                }

                Date openTimeDateValue = null;
                try {
                    openTimeDateValue = new SimpleDateFormat("yyyy-MM-dd").parse(opentimeValue);
                }catch (Exception e){

                }
                result = new Lotterynumbers(lotteryValue, serialValue,openTimeDateValue , opencodeValues,extValue, numberSummaryValue);
            }
        } catch (Exception e) {

        }finally {
            if(null != cursor)
                cursor.close();
        }
        return result;
    }

    /**
     * 获取最大一期的ext
     */
    public synchronized String getLastExt(int lottery){

        // "0" is returned when the lottery has no rows or the read fails, the same default as
        // getLastSerial.
        String result = "0";
        Cursor	cursor = null;
        try {

            // The same single-row query as getLastSerial: offset 0, count 1, highest serial first.
            cursor = queryPage(0,1,"lottery=" + lottery);

            cursor.moveToFirst();
            //只取该彩种的第一行
            if(cursor.isFirst()) {
                // The ext column of the latest draw is read as a string.
                result = cursor.getString(cursor.getColumnIndex("ext"));
            }
        }catch (Exception e){

        }finally {
            if(null != cursor)
                cursor.close();
        }
        return result;
    }

    /**
     * 插入方法（更新/添加）
     */
    public synchronized void replaceNumber(int lottery, String serial, String numbers , String opentime,String ext){
        ContentValues values = new	ContentValues();
        values.put("lottery", lottery);
        values.put("serial", serial);
        values.put("opencode", numbers);
        values.put("opentime", opentime);
        values.put("ext", ext);
        // REPLACE first deletes any existing row that clashes on a unique or primary key, then
        // inserts. replaceOrThrow throws SQLException when the insert fails, where insert would
        // return -1.
        database.replaceOrThrow("lotterynumberstable", null, values);
    }
    /**
     * 插入方法（更新/添加）
     */
    public synchronized void replaceNumbers(Lotterynumbers lotterynumbers){
        // Getters map to columns as follows: getType to lottery, getIssue to serial,
        // getNumbersSummary to opencode, formatDrawDate to opentime and getSpecialNumber to ext.
        ContentValues values = new	ContentValues();
        values.put("lottery", lotterynumbers.getType());
        values.put("serial", lotterynumbers.getIssue());
        values.put("opencode", lotterynumbers.getNumbersSummary());
        values.put("opentime", lotterynumbers.formatDrawDate());
        values.put("ext", lotterynumbers.getSpecialNumber());
        // Written with the same REPLACE-or-throw behaviour as replaceNumber.
        database.replaceOrThrow("lotterynumberstable", null, values);
    }

    /**
     * 删除全部
     */
    public synchronized void deleteAll(){
        // Removes the rows of every lottery type, but the table itself stays.
        database.execSQL("delete from lotterynumberstable");
    }

    /**
     * 删除指定彩种的全部数据
     */
    public synchronized void deleteByLottery(int lottery){
        // The int is spliced straight into the SQL, and only rows of that lottery type are
        // removed.
        String sql = "delete from lotterynumberstable where lottery = "+lottery;
        database.execSQL(sql);
    }

}
