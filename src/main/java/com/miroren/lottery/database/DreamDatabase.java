/*
 * Wraps one SQLite connection to the dream table as a process-wide singleton and turns its rows
 * into ContactInfo beans. The constructor tries the app-internal database file, then the
 * external-storage file, then a DreamDbHelper database, and keeps the first that opens. The list
 * and search methods share one column list, and all but listPage sort by firstnumber ascending.
 * Keyword lookups match the two four-character number-prefix columns when the keyword is all
 * digits, and the dream text otherwise. Writes store those prefixes next to the full numbers, so
 * save and saveAll must keep them in step.
 */
package com.miroren.lottery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.miroren.lottery.common.R;
import com.miroren.lottery.common.bean.ContactInfo;
import com.miroren.lottery.common.util.ValidationUtil;
import com.mobi4biz.base.db.DatabaseConfig;
import com.mobi4biz.base.db.DatabaseManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DreamDatabase {

	/**
	 * Tells the database manager where the prebuilt file lives, reports copying as enabled,
	 * streams the bundled raw resource and gives schema version 1; the external flag selects the
	 * external-storage file instead of the app-private one.
	 */
	public static class LocalDatabaseConfig implements DatabaseConfig {
		private static final int version = 1;
		private Context context;
		private boolean external;

		/**
		 * Computed once at class load from the external storage root, so every config shares the
		 * same external file.
		 */
		private static final String directory = Environment
				.getExternalStorageDirectory().toString() + "/.gaolat/";
		private static final String defaultPath = directory + "ncai.db";
		/**
		 * Static, so each constructor overwrites the value for all configs; databaseExists reads
		 * it through getPath and so sees whatever the most recently built config resolved.
		 */
		private static String path = "data/data/com.miroren.bigchar2.ui/databases/ncai.db";

		public LocalDatabaseConfig(Context c, boolean canExternalStorage) {
			context = c;
			external = canExternalStorage;

			// Resolves the app-private databases folder through the context; if that throws, the
			// external default is stored instead.
			try {
				path = context.getDatabasePath("ncai.db").toString();
			} catch (Exception e) {
				path = defaultPath;
			}
		}

		static String getPath() {
			return path;
		}

		@Override
		public boolean isCopyEnabled() {
			return true;
		}

		@Override
		public void onOpened(SQLiteDatabase sqlitedatabase) {
		}

		@Override
		public String getDatabasePath() {
			// With external true the constructor's resolved path is ignored and the shared
			// external file is used.
			return (external) ? defaultPath : path;
		}

		@Override
		public InputStream openDatabaseStream() {
			// Uses the context captured at construction, so the config must not outlive a usable
			// context.
			return openRawStream(context);
		}

		@Override
		public int getVersion() {
			return version;
		}

		public InputStream openRawStream(Context context) {
			return context.getResources()
					.openRawResource(R.raw.rawResource);
		}
	}

	private SQLiteDatabase database;
	/**
	 * Singleton slot, cleared by close so that the next getInstance opens a new connection.
	 */
	private static DreamDatabase instance;
	private static Context appContext;
	/**
	 * Projection for every query and list method; the mappers put dream into remark, firstnumber
	 * into name, secondnumber into code, pic into phone and sourcebook into address.
	 */
	private static String[] columns = new String[] { "dream", "firstnumber",
			"secondnumber", "pic", "sourcebook" };
	/**
	 * Default sort for queryRange, queryAll, listWhere and searchPage; only listPage picks its
	 * own.
	 */
	private static String orderBy = "firstnumber ASC";

	/**
	 * 构造函数：获取数据库连接，如果打不开注册的文件数据库，就建一个空的。<br>
	 * 
	 * @param context
	 */
	private DreamDatabase(Context context) {
		// Between the internal file and the empty fallback, an external-storage copy is tried; an
		// exception from either open moves on to the next step.
		try {
			LocalDatabaseConfig cache = new LocalDatabaseConfig(context, false);
			database = DatabaseManager.getInstance().openDatabase(cache);
		} catch (Exception e) {
			try {
				LocalDatabaseConfig cache = new LocalDatabaseConfig(context,
						true);
				database = DatabaseManager.getInstance().openDatabase(cache);
			} catch (Exception e1) {
				DreamDbHelper helper = new DreamDbHelper(context);
				database = helper.getWritableDatabase();
			}
		}
	}

	/**
	 * Closes the shared connection and drops the singleton, so callers still holding the old
	 * instance get a closed database, while the next getInstance reopens.
	 */
	public void close() {
		database.close();
		instance = null;
	}

	/**
	 * Returns the total row count, or 0 when the query returns no row or throws; the finally block
	 * closes the cursor on each of these paths.
	 */
	public synchronized long count2() {
		Cursor cur = null;
		try {
			cur = database.rawQuery("select count(*) from dreamtable", null);
			if (cur.moveToNext()) {
				long count = cur.getLong(0);
				cur.close();
				return count;
			}

		} catch (Exception e) {
			return 0;

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur.close();
		return 0;
	}

	/**
	 * Counts rows with the same matching rule as searchPage. If ValidationUtil.isDigits accepts
	 * the keyword, it is matched anywhere in either prefix column, so 12 becomes %12% against
	 * both. Any other keyword is matched anywhere in dream. A query error gives 0.
	 */
	public synchronized long countByKeyword(String keyword) {
		Cursor cur = null;
		String sql;
		String[] args;
		if (ValidationUtil.isDigits(keyword)) {
			sql = "firstnumber_four like ?  or  secondnumber_four like ? ";
			args = new String[] { "%" + keyword + "%", "%" + keyword + "%" };
		} else {
			sql = "dream like ? ";
			// The keyword is bound rather than concatenated; any % or _ inside it still acts as a
			// LIKE wildcard.
			args = new String[] { "%" + keyword + "%" };
		}

		try {
			cur = database.rawQuery("select count(*) from dreamtable where "
					+ sql, args);
			if (cur.moveToNext()) {
				long count = cur.getLong(0);
				cur.close();
				return count;
			}

		} catch (Exception e) {
			return 0;

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		cur.close();
		return 0;
	}

	/**
	 * 实例化：仅第一次调用时，初始化该类.<br>
	 * 
	 * @param context
	 * @return 返回该类的实例
	 */
	public static DreamDatabase getInstance(Context context) {
		// Later calls ignore their context and return the existing instance until close resets the
		// slot.
		if (instance == null) {
			instance = new DreamDatabase(context);
			appContext = context;
		}

		return instance;
	}

	/**
	 * skip and count form SQLite's offset,count LIMIT; skip 100 with count 20 returns rows 101 to
	 * 120 in firstnumber order. The caller must close the returned cursor.
	 */
	public Cursor queryRange(int skip, int count) {
		String limit = skip + "," + count;
		Cursor cursor = database.query("dreamtable", columns, null, null, null,
				null, orderBy, limit);
		return cursor;
	}

	/**
	 * Same as queryRange without a limit; the caller closes the cursor.
	 */
	public Cursor queryAll() {
		Cursor cursor = database.query("dreamtable", columns, null, null, null,
				null, orderBy);

		return cursor;
	}

	/**
	 * Maps the rows from queryRange into beans. An exception while reading stops the loop, and the
	 * rows collected so far are returned.
	 */
	public synchronized List<ContactInfo> listRange(int skip, int count) {
		List<ContactInfo> resultList = new ArrayList<ContactInfo>();
		Cursor cursor = queryRange(skip, count);
		try {
			int remarkIdx = cursor.getColumnIndex("dream");
			int nameIdx = cursor.getColumnIndex("firstnumber");
			int nickIdx = cursor.getColumnIndex("secondnumber");

			int phoneIdx = cursor.getColumnIndex("pic");
			int addressIdx = cursor.getColumnIndex("sourcebook");

			// On an empty cursor moveToFirst leaves it after the last row, so the loop does not
			// run and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				ContactInfo contact = new ContactInfo();
				contact.setRemark(cursor.getString(remarkIdx));
				contact.setName(cursor.getString(nameIdx));
				contact.setCode(cursor.getString(nickIdx));
				contact.setPhone(cursor.getString(phoneIdx));
				contact.setAddress(cursor.getString(addressIdx));

				resultList.add(contact);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			if (cursor == null) {
				return resultList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor.close();
		return resultList;
	}

	/**
	 * Returns one 50-row page with 1-based numbering, sorted by firstnumber when isAsc is true and
	 * by dream otherwise, both ascending.
	 */
	public synchronized List<ContactInfo> listPage(boolean isAsc, int pageIndex) {

		String sortType = null;
		if (isAsc) {
			sortType = "firstnumber ASC";
		} else {
			sortType = "dream ASC ";
		}
		// pageIndex 3 gives LIMIT 100,50, which is rows 101 to 150.
		String limit = (pageIndex - 1) * 50 + ",50";
		List<ContactInfo> resultList = new ArrayList<ContactInfo>();
		Cursor cursor = null;
		try {
			cursor = database.query("dreamtable", columns, null, null, null,
					null, sortType, limit);
			int remarkIdx = cursor.getColumnIndex("dream");
			int nameIdx = cursor.getColumnIndex("firstnumber");
			int nickIdx = cursor.getColumnIndex("secondnumber");

			int phoneIdx = cursor.getColumnIndex("pic");
			int addressIdx = cursor.getColumnIndex("sourcebook");

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				ContactInfo contact = new ContactInfo();
				contact.setRemark(cursor.getString(remarkIdx));
				contact.setName(cursor.getString(nameIdx));
				contact.setCode(cursor.getString(nickIdx));
				contact.setPhone(cursor.getString(phoneIdx));
				contact.setAddress(cursor.getString(addressIdx));

				resultList.add(contact);

				cursor.moveToNext();
			}

		} catch (Exception e) {
			if (cursor == null) {
				return resultList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor.close();
		return resultList;
	}

	/**
	 * strWhere is used as raw SQL with no bound arguments, and null selects all rows; skip and
	 * count page as in queryRange.
	 */
	public synchronized List<ContactInfo> listWhere(String strWhere, int skip,
			int count) {

		String limit = skip + "," + count;
		List<ContactInfo> resultList = new ArrayList<ContactInfo>();
		Cursor cursor = null;
		try {
			cursor = database.query("dreamtable", columns, strWhere, null, null,
					null, orderBy, limit);
			int remarkIdx = cursor.getColumnIndex("dream");
			int nameIdx = cursor.getColumnIndex("firstnumber");
			int nickIdx = cursor.getColumnIndex("secondnumber");

			int phoneIdx = cursor.getColumnIndex("pic");
			int addressIdx = cursor.getColumnIndex("sourcebook");

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				ContactInfo contact = new ContactInfo();
				contact.setRemark(cursor.getString(remarkIdx));
				contact.setName(cursor.getString(nameIdx));
				contact.setCode(cursor.getString(nickIdx));
				contact.setPhone(cursor.getString(phoneIdx));
				contact.setAddress(cursor.getString(addressIdx));

				resultList.add(contact);

				cursor.moveToNext();
			}

		} catch (Exception e) {
			if (cursor == null) {
				return resultList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		cursor.close();
		return resultList;
	}

	/**
	 * The paged form of countByKeyword's search, with the same digit-or-text rule, 50-row 1-based
	 * pages and firstnumber order.
	 */
	public synchronized List<ContactInfo> searchPage(String token, int pageIndex) {
		String sql = "";
		String[] args;
		if (ValidationUtil.isDigits(token)) {
			sql = "firstnumber_four like ?  or  secondnumber_four like ? ";
			args = new String[] { "%" + token + "%", "%" + token + "%" };
		} else {
			sql = "dream like ? ";
			args = new String[] { "%" + token + "%" };
		}

		String limit = (pageIndex - 1) * 50 + ",50";
		List<ContactInfo> resultList = new ArrayList<ContactInfo>();
		Cursor cursor = null;

		try {
			cursor = database.query("dreamtable", columns, sql, args, null,
					null, orderBy, limit);
			int remarkIdx = cursor.getColumnIndex("dream");
			int nameIdx = cursor.getColumnIndex("firstnumber");
			int nickIdx = cursor.getColumnIndex("secondnumber");

			int phoneIdx = cursor.getColumnIndex("pic");
			int addressIdx = cursor.getColumnIndex("sourcebook");

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				ContactInfo contact = new ContactInfo();
				contact.setRemark(cursor.getString(remarkIdx));
				contact.setName(cursor.getString(nameIdx));
				contact.setCode(cursor.getString(nickIdx));
				contact.setPhone(cursor.getString(phoneIdx));
				contact.setAddress(cursor.getString(addressIdx));

				resultList.add(contact);

				cursor.moveToNext();
			}

		} catch (Exception e) {
			if (cursor == null) {
				return resultList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		cursor.close();
		return resultList;
	}

	/**
	 * Inserts or replaces one row, with r, i, n, p and s going to dream, firstnumber,
	 * secondnumber, pic and sourcebook. i and n need at least four characters because their first
	 * four become the prefix columns that digit searches match; otherwise substring throws before
	 * anything is written.
	 */
	public synchronized void save(String r, String i, String n, String p,
			String s) {
		ContentValues values = new ContentValues();
		values.put("dream", r);
		values.put("firstnumber", i);
		values.put("secondnumber", n);

		String firstnumber_four = i.substring(0, 4);
		String secondnumber_four = n.substring(0, 4);

		values.put("firstnumber_four", firstnumber_four);
		values.put("secondnumber_four", secondnumber_four);

		values.put("pic", p);
		values.put("sourcebook", s);

		// A row conflicting with a unique constraint is replaced; a failure raises SQLException
		// rather than returning -1.
		database.replaceOrThrow("dreamtable", null, values);
	}

	/**
	 * Inserts every bean in one transaction. If any row throws, setTransactionSuccessful is never
	 * reached, and endTransaction in finally rolls back the whole batch.
	 */
	public synchronized void saveAll(List<ContactInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		StringBuffer sb = new StringBuffer();
		database.beginTransaction();
		try {

		for (int i = 0; i < list.size(); i++) {
			ContactInfo contact = list.get(i);
			// clear sb
			if (i != 0)
				sb.delete(0, sb.length());

			// Each row rebuilds the same statement text after the buffer is cleared; only the
			// bound values change.
			sb.append(" INSERT INTO ");
			sb.append("dreamtable");
			sb.append(" (");
			sb.append("dream");
			sb.append(",");
			sb.append("firstnumber");
			sb.append(",");
			sb.append("secondnumber");
			sb.append(",");
			sb.append("firstnumber_four");
			sb.append(",");
			sb.append("secondnumber_four");
			sb.append(",");
			sb.append("pic");
			sb.append(",");
			sb.append("sourcebook");
			sb.append(") VALUES ");
			sb.append(" (?,?,?,?,?,?,?);");

			// Name and code also supply the prefix columns, so each needs at least four
			// characters, or substring throws and the batch rolls back.
			database.execSQL(sb.toString(), new Object[] {
					String.valueOf(contact.getRemark()),
					String.valueOf(contact.getName()),
					String.valueOf(contact.getCode()),
					contact.getName().substring(0, 4),
					contact.getCode().substring(0, 4),
					String.valueOf(contact.getPhone()),
					String.valueOf(contact.getAddress()) });
		}
		database.setTransactionSuccessful();
		} finally {
		database.endTransaction();
		}
	}

	/**
	 * Checks the file at the path last resolved by a LocalDatabaseConfig constructor. This can
	 * differ from the file actually opened, for example after the external-storage fallback.
	 */
	public boolean databaseExists() {
		String dbpath = LocalDatabaseConfig.getPath();
		File dbfile = new File(dbpath);
		return dbfile.exists();
	}

	/**
	 * Removes every row but keeps the table, so count2 returns 0 afterwards.
	 */
	public synchronized void deleteAll() {
		String sql = "delete from dreamtable";
		database.execSQL(sql);
	}

}
