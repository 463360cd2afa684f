/*
 * Maps HotVideoItem fields to and from hotvideo_table rows through BrowserDatabase. insert and
 * queryAll use the same column names, so a field added to one must be added to the other.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.home.model.HotVideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over hotvideo_table, the videos of the home page's hot-video grid. Columns: _id
 * holds the vid, path the url, img the thumbnail url, imgtype the thumbnail file suffix.
 */
public final class HotVideoTable {

	/**
	 * A holder instance only; every method works statically.
	 */
	private static final HotVideoTable instance = new HotVideoTable();

	private HotVideoTable() {
	}

	public static HotVideoTable getInstance() {
		return instance;
	}

	public static long insert(HotVideoItem item) {
		ContentValues values = new ContentValues();
		// The vid becomes the row key, so it decides which row an item occupies.
		values.put("_id", item.vid);
		values.put("path", item.url);
		values.put("img", item.thumbnail);
		values.put("title", item.title);
		values.put("username", item.userName);
		values.put("count", item.viewCount);
		values.put("imgtype", item.fileSuffix);
		values.put("time", item.duration);
		return BrowserDatabase.getInstance().insertRow("hotvideo_table", null, values);
	}

	/** Every row in row order; an empty list when there is none. */
	public static List queryAll() {
		List list = new ArrayList();
		// All nulls: every column, every row, no ordering.
		Cursor cursor = BrowserDatabase.getInstance().queryRows("hotvideo_table", null, null, null, null, null,
				null);
		try {
			// The cursor starts before the first row, so an empty table never enters the loop.
			while (cursor.moveToNext()) {
				HotVideoItem item = new HotVideoItem();
				// Columns are found by name on each row, so their order in the table does not
				// matter.
				item.vid = cursor.getString(cursor.getColumnIndex("_id"));
				item.url = cursor.getString(cursor.getColumnIndex("path"));
				item.thumbnail = cursor.getString(cursor.getColumnIndex("img"));
				item.title = cursor.getString(cursor.getColumnIndex("title"));
				item.userName = cursor.getString(cursor.getColumnIndex("username"));
				item.viewCount = cursor.getString(cursor.getColumnIndex("count"));
				item.fileSuffix = cursor.getString(cursor.getColumnIndex("imgtype"));
				item.duration = cursor.getString(cursor.getColumnIndex("time"));
				list.add(item);
			}
		} finally {
			// In finally, so the cursor is closed even if reading a row throws.
			cursor.close();
		}
		return list;
	}
}
