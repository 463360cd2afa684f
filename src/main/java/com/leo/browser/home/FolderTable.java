/*
 * A singleton with two helpers over the database's oper_folder_table. One checks whether any row
 * has a given folder value; the static one inserts a WebItem's url, title, icon and folder.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.home.model.WebItem;

/**
 * Helpers over oper_folder_table, the children of the home folders sent by the server.
 */
public final class FolderTable {

	private static final FolderTable instance = new FolderTable();

	private FolderTable() {
	}

	public static FolderTable getInstance() {
		return instance;
	}

	/** True when a row belongs to this folder. */
	public boolean hasFolder(String folder) {
		// The folder value is bound as a parameter, so it goes into the query without escaping.
		Cursor cursor = BrowserDatabase.getInstance().queryRows("oper_folder_table", new String[] { "_id" },
				"folder = ?", new String[] { folder }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			// The cursor is closed in finally, so it is released even when counting throws.
			cursor.close();
		}
	}

	public static long insert(WebItem item) {
		ContentValues values = new ContentValues();
		values.put("url", item.url);
		values.put("title", item.title);
		values.put("icon", item.icon);
		values.put("folder", item.folder);
		return BrowserDatabase.getInstance().insertRow("oper_folder_table", null, values);
	}
}
