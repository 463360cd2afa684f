/*
 * Writes WebItems into home_drag_table and hands out raw cursors over it. Only clearAll filters by
 * guestmarke, deleting the most visited rows and leaving rows with any other value.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.home.model.WebItem;

/**
 * Static helpers over home_drag_table. Its rows with guestmarke 1 are the most visited sites;
 * rows with guestmarke 2 are shortcuts left by older versions.
 */
public final class MostVisitTable {

	private static final MostVisitTable instance = new MostVisitTable();

	private MostVisitTable() {
	}

	public static MostVisitTable getInstance() {
		return instance;
	}

	public static long insert(WebItem item) {
		ContentValues values = new ContentValues();
		values.put("url", item.url);
		values.put("title", item.title);
		values.put("icon", item.icon);
		values.put("pos", item.position);
		values.put("count", item.count);
		values.put("guestmarke", item.guestMark);
		values.put("red", item.red);
		return BrowserDatabase.getInstance().insertRow("home_drag_table", null, values);
	}

	/**
	 * The selection goes in after WHERE as given, so it may carry ORDER BY and LIMIT. The caller
	 * closes the cursor.
	 */
	public static Cursor query(String selection, String[] selectionArgs) {
		// Null columns selects every column; callers read them by name.
		return BrowserDatabase.getInstance().queryRows("home_drag_table", null, selection, selectionArgs, null,
				null, null);
	}

	/** Deletes the most visited rows. */
	public static void clearAll() {
		// Only rows whose guestmarke is 1 go; rows with 2 stay.
		BrowserDatabase.getInstance().deleteRows("home_drag_table", "guestmarke = ?", new String[] { "1" });
	}
}
