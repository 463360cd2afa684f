/*
 * Sets is_selected on every bookmark row whose url equals the given one exactly: duplicates all
 * change, and an unknown url changes nothing. The singleton holds no state, and setBookmarked is
 * static.
 */
package com.leo.browser.bookmarkHistory;

import android.content.ContentValues;

import com.leo.browser.database.BrowserDatabase;

/**
 * Static helpers over bookmark_table for the home page. is_selected is 10 for a bookmark shown on
 * the home page and 1 for one that is not.
 */
public final class BookmarkTable {

	private static final BookmarkTable instance = new BookmarkTable();

	private BookmarkTable() {
	}

	public static BookmarkTable getInstance() {
		return instance;
	}

	public static void setBookmarked(String url, boolean onHome) {
		ContentValues values = new ContentValues();
		values.put("is_selected", onHome ? 10 : 1);
		BrowserDatabase.getInstance().updateRows("bookmark_table", values, "url = ?", new String[] { url });
	}
}
