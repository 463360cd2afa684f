/*
 * Keeps trending titles in trends_table through static helpers on a singleton. saveTrends inserts
 * new titles with isShow and isLoad at 0 and a millisecond income_time. queryUnshown lists rows
 * not yet shown. markShown and incrementLoad each find a row by title, then update it by _id in a
 * second statement. purgeOld removes rows by age.
 */
package com.leo.browser.trends;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public final class TrendsDao {
	private TrendsDao() {
    }

    /**
     * Created eagerly at class load; only saveTrends is an instance method, the rest are static.
     */
    private static final TrendsDao instance = new TrendsDao();

    public static TrendsDao getInstance() {
        return instance;
    }

    /**
     * Reads the first row's _id for this title, then sets its isShow flag to 1 so queryUnshown no
     * longer returns it.
     */
    public static void markShown(String key) {
        int id = 0;
        Cursor c = null;
        String sql = "SELECT _id FROM trends_table WHERE title = ?";
        try {
            c = BrowserDatabase.getInstance().rawQuery(sql, new String[] { key });
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                id = c.getInt(c.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("isShow", 1);
        BrowserDatabase.getInstance().updateRows(
                "trends_table",
                cv,
                "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /**
     * Returns an open cursor that the caller must close, or null if the query throws. Rows sort by
     * fewest loads, then newest id: rows (5, isLoad 1), (6, isLoad 0), (7, isLoad 0) come back as
     * 7, 6, 5.
     */
    public static Cursor queryUnshown() {
        Cursor c = null;
        String sql = "SELECT _id , title , income_time , isShow FROM trends_table WHERE isShow = 0 ORDER BY  isLoad asc,  _id desc ";
        try {
            c = BrowserDatabase.getInstance().rawQuery(sql, null);
        } catch (Exception e) {
            return null;
        }
        return c;
    }

    public static void incrementLoad(String key) {
        int id = 0;
        int value = 0;
        Cursor c = null;
        String sql = "SELECT _id, isLoad FROM trends_table WHERE title = ?";
        try {
            c = BrowserDatabase.getInstance().rawQuery(sql, new String[] { key });
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                id = c.getInt(c.getColumnIndex("_id"));
                value = c.getInt(c.getColumnIndex("isLoad"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        ContentValues cv = new ContentValues();
        // The pre-increment stores the old count plus one, so a row loaded twice goes from 2 to 3.
        cv.put("isLoad", ++value);
        BrowserDatabase.getInstance().updateRows(
                "trends_table",
                cv,
                "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /**
     * Deletes rows stored two or more whole days ago. A parse failure or any other exception ends
     * the purge without deleting.
     */
    public static void purgeOld() {
        Vector ids = new Vector();
        Cursor c = null;
        Date now = new Date();
        try {
            // Scans every row; income_time holds the millisecond value written by saveTrends.
            c = BrowserDatabase.getInstance().queryRows("trends_table", new String[]{"_id", "income_time"}, null, null, null, null, null);
            c.moveToFirst();

            for (int i = 0; i < c.getCount(); i++) {
                String timeStr = c.getString(c.getColumnIndex("income_time"));
                Date incomedDate = new Date(Long.parseLong(timeStr));

                // Whole days elapsed: a row from the 3rd is purged on the 5th but kept on the 4th,
                // across month ends too.
                if ((now.getTime() - incomedDate.getTime()) / (24 * 60 * 60 * 1000L) > 1) {
                    // Ids are only collected during the scan, and all of them are deleted in one
                    // statement afterwards.
                    ids.add(c.getInt(c.getColumnIndex("_id")));
                }
                c.moveToNext();
            }

            // With no ids the statement would read "in ()", so it is skipped.
            if (ids.size() > 0) {
                String sql = "delete from trends_table where _id in ("
                        + Arrays.toString(ids.toArray()).substring(1, Arrays.toString(ids.toArray()).length() - 1) + ")";
                BrowserDatabase.getInstance().execSql(sql);
            }
        } catch (Exception re) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * True when at least one row has this title. An exception from queryRows is not caught here
     * and reaches the caller.
     */
    private static boolean exists(String title) {
        boolean found = false;
        Cursor c = null;

        c = BrowserDatabase.getInstance().queryRows(
                "trends_table",
                null,
                "title = ?",
                new String[] { title },
                null,
                null,
                null);

        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    found = true;
                } else {
                    found = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return found;
    }

    /**
     * Titles already stored are skipped, so a repeated title keeps its original income_time,
     * isShow and isLoad. An exception stops the remaining inserts, but rows already inserted stay.
     */
    public final void saveTrends(TrendList list) {
        if (list != null && list.getTitles().size() > 0) {
            try {
                Iterator i = list.getTitles().iterator();
                while (i.hasNext()) {
                    String title = (String) i.next();
                    if (!exists(title)) {
                        ContentValues cv = new ContentValues();
                        cv.put("title", title);
                        cv.put("income_time", new Date().getTime());
                        cv.put("isShow", 0);
                        cv.put("isLoad", 0);
                        BrowserDatabase.getInstance()
                                .insertRow("trends_table", "_id", cv);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
