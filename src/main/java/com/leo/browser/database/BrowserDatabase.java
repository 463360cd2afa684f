/*
 * Singleton SQLite helper for browser.db at schema version 10. onCreate builds every table in one
 * pass, onUpgrade applies cumulative version steps, and the remaining methods run writes in their
 * own transactions and hand out cursors. Each SQL-building helper records its table name in
 * tableNames as a side effect. onUpgrade reads that set to skip ALTER TABLE steps for tables that
 * an earlier step of the same upgrade has just created with the full column list.
 */
package com.leo.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.setting.AppSettings;

import java.util.HashSet;
import java.util.Set;

public final class BrowserDatabase extends SQLiteOpenHelper {

    /**
     * Names of tables whose CREATE statement this instance has built. It is filled only by
     * onCreate and the *TableSql helpers and never cleared, so in onUpgrade it means "created
     * earlier in this upgrade".
     */
    private Set tableNames = new HashSet<String>();
    private static BrowserDatabase instance;

    private BrowserDatabase() {
        // Passing the application context means the singleton never holds an activity. Raising the
        // version number is what makes SQLiteOpenHelper call onUpgrade on existing installs.
        super(LeoApplication.getInstance(), "browser.db", null, 10);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper and one connection pool.
     */
    public synchronized static BrowserDatabase getInstance() {
        if (instance == null) {
            instance = new BrowserDatabase();
        }
        return instance;
    }

    /**
     * Runs only when browser.db does not exist yet. Every table here already has its final
     * columns, so a fresh install needs none of the ALTERs in onUpgrade.
     */
    public final void onCreate(SQLiteDatabase db) {

        // create bookmark table
        tableNames.add("bookmark_table");
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmark_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,mark_date TEXT,is_selected INTEGER);");
        // create history table
        tableNames.add("history_table");
        db.execSQL("CREATE TABLE IF NOT EXISTS history_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,mark_date TEXT);");
        // 预设网站
        db.execSQL(presetSiteTableSql());
        // The name is recorded even though onCreate and onUpgrade never run together for the same
        // database.
        tableNames.add("home_drag_table");
        db.execSQL("CREATE TABLE IF NOT EXISTS home_drag_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon TEXT,pos INTEGER,count INTEGER,mark_date TEXT,guestmarke INTEGER, red INTEGER);");
        db.execSQL(homeTableSql());
        tableNames.add("feedback");
        db.execSQL("CREATE TABLE IF NOT EXISTS feedback (_id INTEGER PRIMARY KEY,email TEXT,content TEXT,submit_date TEXT);");
        tableNames.add("search_history_table");
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history_table (_id integer primary key autoincrement,url text,title text,mark_date text);");
        tableNames.add("search_item");
        db.execSQL("CREATE TABLE IF NOT EXISTS search_item (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon_url TEXT,image_id INTEGER,search_type INTEGER);");
        // Each remaining statement comes from a helper that also adds its table name to
        // tableNames.
        db.execSQL(delSysItemTableSql());
        db.execSQL(operFolderTableSql());
        db.execSQL(skinTableSql());
        db.execSQL(trendsTableSql());
        db.execSQL(hotVideoTableSql());
        db.execSQL(pushTableSql());
        db.execSQL(videoTubeTableSql());
        db.execSQL(videoOperFolderTableSql());
        db.execSQL(apkDownloadTableSql());
        db.execSQL(promoteApkTableSql());
        db.execSQL(promoteUrlTableSql());
    }

    /**
     * The blocks are independent ifs, not else-ifs, so an old version runs every later step in
     * order; upgrading from 3 runs the <4 through <10 blocks. Order matters, because a block that
     * creates a table records its name and lets later blocks skip ALTERs. For example, from 7 the
     * <8 block creates push_table with isshowdialog and the <10 block skips its ALTER, while from
     * 9 the name is absent and the column is added.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // home_drag_table is recorded only by onCreate, so this check passes on every upgrade and
        // the count column is added exactly when upgrading from version 2.
        if (oldVersion == 2 && !tableNames.contains("home_drag_table")) {
            db.execSQL("ALTER TABLE home_drag_table ADD COLUMN count INTEGER;");
        }

        // 重建桌面表
        if (oldVersion < 4) {
            AppSettings.getInstance();
            // Sets the first-start flag in AppSettings before the preset and home tables are
            // rebuilt. The <9 and <10 blocks set it again.
            AppSettings.setAppFirstStart(true);
            // Dropping and recreating gives preset_site_table every later column and records its
            // name, so upgrades from below 4 skip the preset ALTERs in the <6, <9 and <10 blocks.
            db.execSQL("DROP TABLE IF EXISTS preset_site_table");
            db.execSQL(presetSiteTableSql());
            db.execSQL(homeTableSql());
            db.execSQL(delSysItemTableSql());
        }
        // search_item is recorded only by onCreate, so every upgrade from below 5 adds
        // search_type.
        if (oldVersion < 5 && !tableNames.contains("search_item")) {
            db.execSQL("ALTER TABLE search_item ADD COLUMN search_type INTEGER");
        }

        // 重建文件夹表 table_preset_site 添加type字段
        if (oldVersion < 6) {
            db.execSQL(operFolderTableSql());
            // From 4 or 5 the preset table was not recreated in this run, so type is added. From 3
            // it already has the column.
            if (!tableNames.contains("preset_site_table"))
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN type INTEGER");
        }
        if (oldVersion < 7) {
            // Added with CREATE IF NOT EXISTS, so this is a no-op if the skin table already
            // exists.
            db.execSQL(skinTableSql());
        }

        if (oldVersion < 8) {
            db.execSQL(trendsTableSql());
            // All three are new tables at version 8, and pushTableSql records push_table for the
            // <10 check below.
            db.execSQL(hotVideoTableSql());
            db.execSQL(pushTableSql());
        }

        if (oldVersion < 9) {
            AppSettings.getInstance();
            AppSettings.setAppFirstStart(true);
            // Creating video_tube_table here records its name, so upgrades from below 9 skip the
            // video ALTERs in the <10 block.
            db.execSQL(videoTubeTableSql());
            db.execSQL(videoOperFolderTableSql());
            // From 6, 7 or 8 this adds candelete, which earlier versions of the table lack.
            if (!tableNames.contains("preset_site_table"))
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN candelete INTEGER");
        }

        if (oldVersion < 10) {
        	AppSettings.getInstance();
        	AppSettings.setAppFirstStart(true);
            // These three tables exist only from version 10, so every upgrade creates them.
            db.execSQL(apkDownloadTableSql());
            db.execSQL(promoteApkTableSql());
            db.execSQL(promoteUrlTableSql());
            // 更新字段，推送是否弹窗
            if(!tableNames.contains("push_table"))
            db.execSQL("ALTER TABLE push_table ADD COLUMN isshowdialog TEXT");
            // Runs for upgrades from 4 through 9. From below 4 the recreated table already has
            // these three columns.
            if (!tableNames.contains("preset_site_table")) {
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN clicktime NUMBER");
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN red INTEGER");
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN isclicked INTEGER");
            }
            // Runs only when upgrading from exactly 9, because from below 9 the table was just
            // created with these columns.
            if (!tableNames.contains("video_tube_table")) {
                db.execSQL("ALTER TABLE video_tube_table ADD COLUMN clicktime NUMBER");
                db.execSQL("ALTER TABLE video_tube_table ADD COLUMN red INTEGER");
                db.execSQL("ALTER TABLE video_tube_table ADD COLUMN isclicked INTEGER");
            }
            // home_drag_table is never recorded during an upgrade, so red is added on every
            // upgrade from below 10.
            if (!tableNames.contains("home_drag_table")) {
                db.execSQL("ALTER TABLE home_drag_table ADD COLUMN red INTEGER");
            }
        }
    }

    /**
     * Recording happens when the SQL is built, not when it succeeds, so a failing execSQL still
     * leaves the name marked as created.
     */
    private String homeTableSql() {
        tableNames.add("home_table");
        return "CREATE TABLE IF NOT EXISTS home_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon TEXT,pos INTEGER,count INTEGER,mark_date TEXT,guestmarke INTEGER);";
    }

    /**
     * The column list matches what the ALTERs in onUpgrade would add (type, candelete, clicktime,
     * red, isclicked), so a freshly created table needs none of them.
     */
    private String presetSiteTableSql() {
        tableNames.add("preset_site_table");
        StringBuilder presetSiteTableSql = new StringBuilder();
        presetSiteTableSql.append("CREATE TABLE IF NOT EXISTS preset_site_table (");
        presetSiteTableSql.append("_id INTEGER PRIMARY KEY,");
        presetSiteTableSql.append("url TEXT,");
        presetSiteTableSql.append("pos INTEGER, ");
        presetSiteTableSql.append("icon TEXT,");
        presetSiteTableSql.append("title TEXT,");
        // SQLite gives the declared type NUMBER numeric affinity.
        presetSiteTableSql.append("clicktime NUMBER, ");
        presetSiteTableSql.append("type INTEGER, ");
        presetSiteTableSql.append("candelete INTEGER, ");// 是否能删除
        presetSiteTableSql.append("guestmarke INTEGER, ");
        presetSiteTableSql.append("red INTEGER, ");
        presetSiteTableSql.append("isclicked INTEGER");// 是否被用户点击过

        presetSiteTableSql.append(");");
        return presetSiteTableSql.toString();
    }

    /** 添加被删除的系统书签的数据表 */
    private String delSysItemTableSql() {
        // Records del_sys_item. _id autoincrement keeps ids from being reused after deletes.
        tableNames.add("del_sys_item");
        StringBuilder delSysItemTableSql = new StringBuilder();
        delSysItemTableSql.append("CREATE TABLE IF NOT EXISTS del_sys_item (");
        delSysItemTableSql.append("_id integer primary key autoincrement,");
        delSysItemTableSql.append("url text,");
        delSysItemTableSql.append("pos INTEGER");
        delSysItemTableSql.append(");");
        return delSysItemTableSql.toString();
    }

    /** 创建文件夹数据表 */
    private String operFolderTableSql() {
        // Rebuilt by the <6 upgrade step with IF NOT EXISTS, so existing folder rows survive.
        tableNames.add("oper_folder_table");
        StringBuilder operFolderTableSql = new StringBuilder();
        operFolderTableSql.append("CREATE TABLE IF NOT EXISTS oper_folder_table ");
        operFolderTableSql.append("(_id integer primary key autoincrement,");
        operFolderTableSql.append("url TEXT,");
        operFolderTableSql.append("title TEXT,");
        operFolderTableSql.append("icon TEXT,");
        operFolderTableSql.append("folder TEXT)");
        return operFolderTableSql.toString();
    }

    /** 创建皮肤数据表 */
    private String skinTableSql() {
        tableNames.add("skin_table");
        StringBuilder skinTableSql = new StringBuilder();
        skinTableSql.append("CREATE TABLE IF NOT EXISTS skin_table (");
        // This _id is a plain integer, not a primary key, so rows may share an _id and SQLite
        // assigns none automatically.
        skinTableSql.append("_id integer ,");
        skinTableSql.append("title TEXT,");
        skinTableSql.append("icon TEXT,");
        skinTableSql.append("path TEXT,");
        skinTableSql.append("new TEXT,");
        skinTableSql.append("isselect TEXT,");
        skinTableSql.append("isdownload TEXT");
        skinTableSql.append(");");
        return skinTableSql.toString();
    }

    /** 创建热词表 */
    private String trendsTableSql() {
        // _id autoincrement, and isShow and isLoad are integer flags set by the trends code.
        tableNames.add("trends_table");
        StringBuilder trendsTableSql = new StringBuilder();
        trendsTableSql.append("CREATE TABLE IF NOT EXISTS trends_table (");
        trendsTableSql.append("_id integer primary key autoincrement,");
        trendsTableSql.append("title TEXT,");
        trendsTableSql.append("income_time TEXT,");
        trendsTableSql.append("isShow integer,");
        trendsTableSql.append("isLoad integer");
        trendsTableSql.append(")");
        return trendsTableSql.toString();
    }

    /** 创建热门视频表 */
    private String hotVideoTableSql() {
        tableNames.add("hotvideo_table");
        StringBuilder hotVideoTableSql = new StringBuilder();
        hotVideoTableSql.append("CREATE TABLE IF NOT EXISTS hotvideo_table (");
        // As in skin_table, _id here is not a key, and the count and time columns hold text.
        hotVideoTableSql.append("_id integer ,");
        hotVideoTableSql.append("path TEXT,");
        hotVideoTableSql.append("img TEXT,");
        hotVideoTableSql.append("title TEXT,");
        hotVideoTableSql.append("username TEXT,");
        hotVideoTableSql.append("count TEXT,");
        hotVideoTableSql.append("imgtype TEXT,");
        hotVideoTableSql.append("time TEXT");
        hotVideoTableSql.append(");");
        return hotVideoTableSql.toString();
    }

    /** 创建推送信息表 */
    private String pushTableSql() {
        tableNames.add("push_table");
        
        StringBuilder pushTableSql = new StringBuilder();
        pushTableSql.append("CREATE TABLE IF NOT EXISTS push_table (");
        // An INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting an existing _id fails on the
        // unique constraint.
        pushTableSql.append("_id integer primary key,");
        pushTableSql.append("version INTEGER,");
        pushTableSql.append("title TEXT,");
        pushTableSql.append("img TEXT,");
        pushTableSql.append("msg TEXT,");
        pushTableSql.append("action TEXT,");
        pushTableSql.append("type TEXT,");
        pushTableSql.append("isshow TEXT,");
        pushTableSql.append("imgtype TEXT,");
        // LONG is not a SQLite keyword type; by SQLite's affinity rules it gets numeric affinity.
        pushTableSql.append("time LONG,");
        pushTableSql.append("isshowdialog TEXT");// 是否弹窗

        pushTableSql.append(");");
        return pushTableSql.toString();
    }

    /** 创建视频表 */
    private String videoTubeTableSql() {
        // Carries the same clicktime, red and isclicked columns that the <10 upgrade adds to older
        // copies of the table.
        tableNames.add("video_tube_table");
        StringBuilder videoTubeTableSql = new StringBuilder();
        videoTubeTableSql.append("CREATE TABLE IF NOT EXISTS video_tube_table (");
        videoTubeTableSql.append("_id integer primary key,");
        videoTubeTableSql.append("title TEXT,");
        videoTubeTableSql.append("img TEXT,");
        videoTubeTableSql.append("url TEXT,");
        videoTubeTableSql.append("type INTEGER,");
        videoTubeTableSql.append("guestmarke INTEGER, ");
        videoTubeTableSql.append("clicktime NUMBER, ");
        videoTubeTableSql.append("red INTEGER, ");
        videoTubeTableSql.append("isclicked INTEGER");// 是否被用户点击过
        videoTubeTableSql.append(");");
        return videoTubeTableSql.toString();
    }
    
    private String videoOperFolderTableSql() {
        // Same column layout as oper_folder_table, kept in a separate table.
        tableNames.add("video_oper_folder_table");
        StringBuilder videoOperFolderTableSql = new StringBuilder();
        videoOperFolderTableSql.append("CREATE TABLE IF NOT EXISTS video_oper_folder_table ");
        videoOperFolderTableSql.append("(_id integer primary key autoincrement,");
        videoOperFolderTableSql.append("url TEXT,");
        videoOperFolderTableSql.append("title TEXT,");
        videoOperFolderTableSql.append("icon TEXT,");
        videoOperFolderTableSql.append("folder TEXT)");
        return videoOperFolderTableSql.toString();
    }
    
    private String apkDownloadTableSql(){
    	tableNames.add("apk_download_table");
    	// url is the primary key, so a second insert of the same URL fails and insertRow returns
    	// -1.
    	return "CREATE TABLE IF NOT EXISTS apk_download_table (url TEXT primary key);";
    }
    
    private String promoteUrlTableSql(){
    	tableNames.add("promote_url_table");
    	// Also keyed by url, so each promoted URL is stored at most once.
    	return "CREATE TABLE IF NOT EXISTS promote_url_table (url TEXT  primary key);";
    }
    
    private String promoteApkTableSql() {
    	tableNames.add("promote_apk_table");
    	StringBuilder table = new StringBuilder();
    	// This table has no primary key, so duplicate pkg rows are allowed.
    	table.append("CREATE TABLE IF NOT EXISTS promote_apk_table (");
    	table.append("pkg TEXT ,");	// 包名
    	table.append("img TEXT,");	// 图标
    	table.append("url TEXT,");	// 下载地址
    	table.append("count INTEGER,");	// 推广次数
    	table.append("isShow INTEGER");	// 是否已推广
    	table.append(");");
    	return table.toString();
    }

    /**
     * Runs one update in its own transaction and returns the affected row count. If update throws,
     * the catch keeps -1, setTransactionSuccessful is skipped and endTransaction rolls back.
     */
    public final int updateRows(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        int rowAffected = -1;
        try {
            db.beginTransaction();
            rowAffected = db.update(tableName, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return rowAffected;
    }

    public final int deleteRows(String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        int rowAffected = -1;
        try {
            db.beginTransaction();
            // A null whereClause deletes every row in the table, and the return value is the count
            // removed.
            rowAffected = db.delete(tableName, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return rowAffected;
    }

    public final long insertRow(String tableName, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        long rowId = -1;
        // beginTransaction sits outside the try, so a failure there propagates.
        // SQLiteDatabase.insert itself reports errors by returning -1.
        db.beginTransaction();
        try {
            rowId = db.insert(tableName, nullColumnHack, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    public final Cursor rawQuery(String sql, String[] selectionArgs) {
        // The caller owns the returned cursor and must close it. The writable handle is used even
        // for reads.
        return getWritableDatabase().rawQuery(sql, selectionArgs);
    }

    public final Cursor queryRows(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        // Plain query with no DISTINCT and no limit. The caller closes the cursor.
        return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * No row limit is set.
     */
    public final Cursor queryRowsDistinct(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        // distinct=true adds DISTINCT to the SELECT.
        return getWritableDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    /**
     * For statements that return no rows, such as the history pruning DELETE. Any exception is
     * caught and the statement rolled back, so the caller gets no sign of failure.
     */
    public final void execSql(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }
}
