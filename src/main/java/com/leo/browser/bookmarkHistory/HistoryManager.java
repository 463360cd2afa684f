/*
 * The instance is created lazily and holds no state. clearAll is static and goes straight to
 * BrowserDatabase, so it needs no instance and leaves bookmark_table untouched.
 */
package com.leo.browser.bookmarkHistory;

import com.leo.browser.database.BrowserDatabase;

/**
 * The browsing history kept in history_table.
 */
public final class HistoryManager {

	private static HistoryManager instance;

	private HistoryManager() {
	}

	public static HistoryManager getInstance() {
		if (instance == null) {
			instance = new HistoryManager();
		}
		return instance;
	}

	/** Deletes every history row. */
	public static void clearAll() {
		BrowserDatabase.getInstance().deleteRows("history_table", null, null);
	}
}
