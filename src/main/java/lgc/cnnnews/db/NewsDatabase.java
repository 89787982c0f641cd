/*
 * Stores news items in a single SQLite table and answers lookups by id, date, title and flag.
 * Every method opens its own connection through a new helper on the same context and closes the
 * cursor and connection in finally, so no connection outlives a call. Errors are printed and
 * turned into false, 0 or null instead of being thrown. The flag column holds
 * AlarmConstants.MODE_ON or MODE_OFF, which getFlaggedNews and countFlagged filter on.
 */
package lgc.cnnnews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import lgc.cnnnews.alarm.AlarmConstants;
import lgc.cnnnews.alarm.NewsItem;

public final class NewsDatabase extends SQLiteOpenHelper {
	/**
	 * Every query and statement below names this table.
	 */
	private String tableName = "engInfo";
	private static String dbName = "cnnNews.db";
	private Context context;
	
	public NewsDatabase(Context context) {
		// The schema version is 1. Because onUpgrade is empty, raising the version alters no
		// existing table.
		super(context, dbName, null, 1);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// "id INTEGER PRIMARY KEY" aliases SQLite's rowid, so rows inserted without an id get one
		// assigned automatically.
		String sql = "create table " + tableName + "(id INTEGER PRIMARY KEY," +
				"title varchar(100)," +
				"link  varchar(200)," +
				"mp3Url varchar(200)," +
				"content TEXT," +
				"listenCount INTEGER," +
				"date varchar(20)," +
				"flag INTEGER)";
		
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/**
	 * Leaves mp3Url and content null and starts listenCount at 0 and flag at MODE_OFF. Nothing
	 * here rejects duplicates; hasNews checks the same title and date pair.
	 */
	public void insertNews(String title, String link, String date) {
		SQLiteDatabase db = null;
		try {
			// Opens through a fresh helper rather than this instance, and the connection is closed
			// in finally.
			db = new NewsDatabase(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put("title", title);
			values.put("link", link);
			values.put("listenCount", 0);
			values.put("date", date);
			values.put("flag", AlarmConstants.MODE_OFF);
			
			db.insert(tableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Overwrites every column of the row whose id equals item.id. If no row matches, nothing
	 * changes and no error is raised.
	 */
	public void updateNews(NewsItem item) {
		SQLiteDatabase db = null;
		try {
			db = new NewsDatabase(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put("title", item.title);
			values.put("link", item.link);
			values.put("listenCount", item.listenCount);
			values.put("date", item.date);
			values.put("mp3Url", item.mp3Url);
			values.put("content", item.content);
			values.put("flag", item.flag);
			
			db.update(tableName, values, "id=" + item.id, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * A read-then-write over two separate connections, so two concurrent calls can both read the
	 * same count. getNewsById returns null only when its query throws.
	 */
	public void incrementListenCount(int newsId) {
		NewsItem item = getNewsById(newsId);
		item.listenCount = item.listenCount + 1;
		updateNews(item);
	}
	
	/**
	 * Matches both title and date as bound parameters, so quotes in a title need no escaping. A
	 * query error reads as false.
	 */
	public boolean hasNews(NewsItem item) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new NewsDatabase(context).getReadableDatabase();
			cursor = db.query(
					tableName, 
					new String[] {
							"count(*) as num"
					},
					"title=? and date=?",
					new String[] { item.title, item.date }, 
					null, 
					null, 
					null);
			
			// count(*) always yields exactly one row, so this loop reads it once.
			while(cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("num"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return count > 0;
	}
	
	/**
	 * Same count pattern as hasNews, using only the date; an error also reads as false.
	 */
	public boolean hasNewsOnDate(String date) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new NewsDatabase(context).getReadableDatabase();
			cursor = db.query(
					tableName, 
					new String[] {
							"count(*) as num"
					},
					"date=?",
					new String[] { date }, 
					null, 
					null, 
					null);
			
			while(cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("num"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return count > 0;
	}
	
	/**
	 * Dates must match as exact strings. The result is an empty list when nothing matches and null
	 * on error, so callers need to handle both.
	 */
	public List getNewsByDate(String date) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List list = new ArrayList();
		try {
			db = new NewsDatabase(context).getReadableDatabase();
			cursor = db.query(
					tableName, 
					new String[] {
							"id", "title", "link", "mp3Url", "content"
							,"listenCount", "date", "flag"
					},
					"date=?",
					new String[] { date }, 
					null, 
					null, 
					null);
			
			while(cursor.moveToNext()) {
				NewsItem item = new NewsItem();
				item.id = cursor.getInt(cursor.getColumnIndex("id"));
				item.title = cursor.getString(cursor.getColumnIndex("title"));
				item.link = cursor.getString(cursor.getColumnIndex("link"));
				item.mp3Url = cursor.getString(cursor.getColumnIndex("mp3Url"));
				item.content = cursor.getString(cursor.getColumnIndex("content"));
				item.listenCount = cursor.getInt(cursor.getColumnIndex("listenCount"));
				item.date = cursor.getString(cursor.getColumnIndex("date"));
				item.flag = cursor.getInt(cursor.getColumnIndex("flag"));
				
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * Returns at most 30 rows. Because date is text, "date desc" sorts by characters; this matches
	 * time order only for a zero-padded, year-first format.
	 */
	public List getLatestNews() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List list = new ArrayList();
		try {
			db = new NewsDatabase(context).getReadableDatabase();
			cursor = db.query(
					tableName, 
					new String[] {
							"id", "title", "link", "mp3Url", "content"
							,"listenCount", "date", "flag"
					},
					null,
					null, 
					null, 
					null, 
					"date desc",
					"30");
			
			while(cursor.moveToNext()) {
				NewsItem item = new NewsItem();
				item.id = cursor.getInt(cursor.getColumnIndex("id"));
				item.title = cursor.getString(cursor.getColumnIndex("title"));
				item.link = cursor.getString(cursor.getColumnIndex("link"));
				item.mp3Url = cursor.getString(cursor.getColumnIndex("mp3Url"));
				item.content = cursor.getString(cursor.getColumnIndex("content"));
				item.listenCount = cursor.getInt(cursor.getColumnIndex("listenCount"));
				item.date = cursor.getString(cursor.getColumnIndex("date"));
				item.flag = cursor.getInt(cursor.getColumnIndex("flag"));
				
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * Returns 0 both for an empty table and on error.
	 */
	public int getNewsCount() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new NewsDatabase(context).getReadableDatabase();
			cursor = db.query(
					tableName, 
					new String[] {
							"count(*) as num"
					},
					null,
					null, 
					null, 
					null, 
					null);
			
			while(cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("num"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return count;
	}
	
	/**
	 * The item is created before the query, so an unknown id returns a blank NewsItem (id 0, null
	 * strings) rather than null. Null comes only from an exception.
	 */
	public NewsItem getNewsById(int id) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		NewsItem item = new NewsItem();
		try {
			db = new NewsDatabase(context).getReadableDatabase();
			cursor = db.query(
					tableName, 
					new String[] {
							"id", "title", "link", "mp3Url", "content"
							,"listenCount", "date", "flag"
					},
					"id=" + id,
					null, 
					null, 
					null, 
					null);
			
			// id is the primary key, so at most one row comes back and this loop runs at most
			// once.
			while(cursor.moveToNext()) {				
				item.id = cursor.getInt(cursor.getColumnIndex("id"));
				item.title = cursor.getString(cursor.getColumnIndex("title"));
				item.link = cursor.getString(cursor.getColumnIndex("link"));
				item.mp3Url = cursor.getString(cursor.getColumnIndex("mp3Url"));
				item.content = cursor.getString(cursor.getColumnIndex("content"));
				item.listenCount = cursor.getInt(cursor.getColumnIndex("listenCount"));
				item.date = cursor.getString(cursor.getColumnIndex("date"));
				item.flag = cursor.getInt(cursor.getColumnIndex("flag"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return item;
	}
	
	/**
	 * Returns every MODE_ON row, newest date first, with no limit; null on error.
	 */
	public List getFlaggedNews() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List list = new ArrayList();
		try {
			db = new NewsDatabase(context).getReadableDatabase();
			cursor = db.query(
					tableName, 
					new String[] {
							"id", "title", "link", "mp3Url", "content"
							,"listenCount", "date", "flag"
					},
					"flag=" + AlarmConstants.MODE_ON,
					null, 
					null, 
					null, 
					"date desc");
			
			while(cursor.moveToNext()) {
				NewsItem item = new NewsItem();
				item.id = cursor.getInt(cursor.getColumnIndex("id"));
				item.title = cursor.getString(cursor.getColumnIndex("title"));
				item.link = cursor.getString(cursor.getColumnIndex("link"));
				item.mp3Url = cursor.getString(cursor.getColumnIndex("mp3Url"));
				item.content = cursor.getString(cursor.getColumnIndex("content"));
				item.listenCount = cursor.getInt(cursor.getColumnIndex("listenCount"));
				item.date = cursor.getString(cursor.getColumnIndex("date"));
				item.flag = cursor.getInt(cursor.getColumnIndex("flag"));
				
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * Counts the same MODE_ON rows that getFlaggedNews returns; 0 on error or when none are
	 * flagged.
	 */
	public int countFlagged() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new NewsDatabase(context).getReadableDatabase();
			cursor = db.query(
					tableName, 
					new String[] {
							"count(*) as num"
					},
					"flag=" + AlarmConstants.MODE_ON, 
					null, 
					null, 
					null, 
					null);
			
			while(cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("num"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return count;
	}
}
