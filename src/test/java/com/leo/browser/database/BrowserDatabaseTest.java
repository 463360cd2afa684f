package com.leo.browser.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.leo.browser.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class BrowserDatabaseTest {

	/** Every table onCreate makes, with its columns. */
	private static final String SCHEMA = "{apk_download_table=[url], bookmark_table=[_id, is_selected, mark_date, title, url], "
			+ "del_sys_item=[_id, pos, url], feedback=[_id, content, email, submit_date], "
			+ "history_table=[_id, mark_date, title, url], "
			+ "home_drag_table=[_id, count, guestmarke, icon, mark_date, pos, red, title, url], "
			+ "home_table=[_id, count, guestmarke, icon, mark_date, pos, title, url], "
			+ "hotvideo_table=[_id, count, img, imgtype, path, time, title, username], "
			+ "oper_folder_table=[_id, folder, icon, title, url], "
			+ "preset_site_table=[_id, candelete, clicktime, guestmarke, icon, isclicked, pos, red, title, type, url], "
			+ "promote_apk_table=[count, img, isShow, pkg, url], promote_url_table=[url], "
			+ "push_table=[_id, action, img, imgtype, isshow, isshowdialog, msg, time, title, type, version], "
			+ "search_history_table=[_id, mark_date, title, url], "
			+ "search_item=[_id, icon_url, image_id, search_type, title, url], "
			+ "skin_table=[_id, icon, isdownload, isselect, new, path, title], "
			+ "trends_table=[_id, income_time, isLoad, isShow, title], "
			+ "video_oper_folder_table=[_id, folder, icon, title, url], "
			+ "video_tube_table=[_id, clicktime, guestmarke, img, isclicked, red, title, type, url]}";

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
	}

	/**
	 * TreeMap and TreeSet render as "{name=[cols], ...}" in Java string order; a table t with
	 * columns url and _id gives "{t=[_id, url]}", because '_' sorts before lowercase letters.
	 */
	private static String schema(SQLiteDatabase db) {
		Map<String, String> tables = new TreeMap<String, String>();
		// SQLite's internal tables, and the android_metadata table that Android adds to its
		// database files, are left out, so SCHEMA lists only the app's own tables.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name != 'android_metadata'", null);
		while (c.moveToNext()) {
			Set<String> columns = new TreeSet<String>();
			Cursor info = db.rawQuery("PRAGMA table_info(" + c.getString(0) + ")", null);
			while (info.moveToNext()) {
				// Column 1 of table_info holds the column name.
				columns.add(info.getString(1));
			}
			info.close();
			tables.put(c.getString(0), columns.toString());
		}
		c.close();
		return tables.toString();
	}

	@Test
	public void newFileHoldsEveryTableAndColumn() {
		assertEquals(SCHEMA, schema(BrowserDatabase.getInstance().getReadableDatabase()));
	}

	@Test
	public void upgradeFromNineEndsWithTheNewSchema() {
		String path = RuntimeEnvironment.getApplication().getDatabasePath("browser.db").getPath();
		// openOrCreateDatabase does not create missing directories, so the databases folder is
		// made first.
		RuntimeEnvironment.getApplication().getDatabasePath("browser.db").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// These version-9 tables lack some later ones, such as apk_download_table and
		// promote_url_table, and some later columns, such as preset_site_table's clicktime,
		// isclicked and red.
		old.execSQL("CREATE TABLE bookmark_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,mark_date TEXT,is_selected INTEGER)");
		old.execSQL("CREATE TABLE history_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,mark_date TEXT)");
		old.execSQL("CREATE TABLE preset_site_table (_id INTEGER PRIMARY KEY,url TEXT,pos INTEGER,icon TEXT,title TEXT,type INTEGER,candelete INTEGER,guestmarke INTEGER)");
		old.execSQL("CREATE TABLE home_drag_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon TEXT,pos INTEGER,count INTEGER,mark_date TEXT,guestmarke INTEGER)");
		old.execSQL("CREATE TABLE home_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon TEXT,pos INTEGER,count INTEGER,mark_date TEXT,guestmarke INTEGER)");
		old.execSQL("CREATE TABLE feedback (_id INTEGER PRIMARY KEY,email TEXT,content TEXT,submit_date TEXT)");
		old.execSQL("CREATE TABLE search_history_table (_id integer primary key autoincrement,url text,title text,mark_date text)");
		old.execSQL("CREATE TABLE search_item (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon_url TEXT,image_id INTEGER,search_type INTEGER)");
		old.execSQL("CREATE TABLE del_sys_item (_id integer primary key autoincrement,url text,pos INTEGER)");
		old.execSQL("CREATE TABLE oper_folder_table (_id integer primary key autoincrement,url TEXT,title TEXT,icon TEXT,folder TEXT)");
		old.execSQL("CREATE TABLE skin_table (_id integer,title TEXT,icon TEXT,path TEXT,new TEXT,isselect TEXT,isdownload TEXT)");
		old.execSQL("CREATE TABLE trends_table (_id integer primary key autoincrement,title TEXT,income_time TEXT,isShow integer,isLoad integer)");
		old.execSQL("CREATE TABLE hotvideo_table (_id integer,path TEXT,img TEXT,title TEXT,username TEXT,count TEXT,imgtype TEXT,time TEXT)");
		old.execSQL("CREATE TABLE push_table (_id integer primary key,version INTEGER,title TEXT,img TEXT,msg TEXT,action TEXT,type TEXT,isshow TEXT,imgtype TEXT,time LONG)");
		old.execSQL("CREATE TABLE video_tube_table (_id integer primary key,title TEXT,img TEXT,url TEXT,type INTEGER,guestmarke INTEGER)");
		old.execSQL("CREATE TABLE video_oper_folder_table (_id integer primary key autoincrement,url TEXT,title TEXT,icon TEXT,folder TEXT)");
		// Stores 9 as the file's user_version, the number an SQLiteOpenHelper compares with its
		// own version when it opens the file.
		old.setVersion(9);
		// The file is closed so that BrowserDatabase opens it afresh below.
		old.close();

		assertEquals(SCHEMA, schema(BrowserDatabase.getInstance().getReadableDatabase()));
	}
}
