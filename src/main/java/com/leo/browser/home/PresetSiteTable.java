/*
 * Maps WebItem to preset_site_table through one ContentValues builder shared by insert and update,
 * so both write the same ten columns. It also gives raw queries and a trim by position.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.home.model.WebItem;

/**
 * Static helpers over preset_site_table, the sites of the home grid.
 */
public final class PresetSiteTable {

	/** The most rows the home grid shows. */
	private static final int MAX_COUNT = 27;

	private static final PresetSiteTable instance = new PresetSiteTable();

	private PresetSiteTable() {
	}

	public static PresetSiteTable getInstance() {
		return instance;
	}

	/**
	 * update writes every column, not only changed ones, so the item must carry the row's full
	 * current state.
	 */
	private static ContentValues values(WebItem item) {
		ContentValues values = new ContentValues();
		values.put("url", item.url);
		values.put("pos", item.position);
		values.put("icon", item.icon);
		values.put("title", item.title);
		values.put("clicktime", item.clickTime);
		values.put("type", item.type);
		values.put("candelete", item.canDelete);
		values.put("guestmarke", item.guestMark);
		values.put("red", item.red);
		values.put("isclicked", item.clicked);
		return values;
	}

	/** Returns the new row id, or -1 when the insert failed. */
	public static long insert(WebItem item) {
		return BrowserDatabase.getInstance().insertRow("preset_site_table", null, values(item));
	}

	/** Writes the item to its row (_id = item.id). */
	public static int update(WebItem item) {
		// item.id must be the row's _id as read back; an id that matches no row changes nothing.
		return BrowserDatabase.getInstance().updateRows("preset_site_table", values(item), "_id = ?",
				new String[] { String.valueOf(item.id) });
	}

	/** All columns of the matching rows in row order. The caller closes the cursor. */
	public static Cursor query(String selection, String[] selectionArgs) {
		return BrowserDatabase.getInstance().queryRows("preset_site_table", null, selection, selectionArgs, null,
				null, null);
	}

	/**
	 * Makes room for newCount rows: of the rows there, only the first MAX_COUNT - newCount by
	 * position are kept, so the grid can show all the new ones.
	 */
	public static void limitCount(int newCount) {
		// Rows are kept in order of pos, with _id breaking ties. newCount 5 keeps 22 rows;
		// newCount 27 or more gives LIMIT 0, which deletes every row.
		BrowserDatabase.getInstance().getWritableDatabase().execSQL(
				"DELETE FROM preset_site_table WHERE _id NOT IN"
						+ " (SELECT _id FROM preset_site_table ORDER BY pos, _id LIMIT ?)",
				new Object[] { Math.max(0, MAX_COUNT - newCount) });
	}
}
