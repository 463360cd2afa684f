/*
 * Persists the home page's video-tube sites in video_tube_table through the shared
 * BrowserDatabase. clearAll passes no selection and so deletes every row; calling it and then
 * insert for each item therefore replaces the whole set. queryAll rebuilds VideoTubeItem objects
 * column by column.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.home.model.VideoTubeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over video_tube_table, the sites of the home page's video-tube grid.
 */
public final class VideoTubeTable {

	private static final VideoTubeTable instance = new VideoTubeTable();

	private VideoTubeTable() {
	}

	public static VideoTubeTable getInstance() {
		return instance;
	}

	public static void clearAll() {
		BrowserDatabase.getInstance().deleteRows("video_tube_table", null, null);
	}

	public static long insert(VideoTubeItem item) {
		ContentValues values = new ContentValues();
		values.put("title", item.title);
		// Column names differ from field names (img for iconName, guestmarke for guestMark);
		// queryAll reads the same names back, so both places change together.
		values.put("img", item.iconName);
		values.put("url", item.url);
		values.put("type", item.type);
		values.put("guestmarke", item.guestMark);
		values.put("red", item.red);
		return BrowserDatabase.getInstance().insertRow("video_tube_table", null, values);
	}

	/** Every row in row order; an empty list when there is none. */
	public static List queryAll() {
		List list = new ArrayList();
		Cursor cursor = BrowserDatabase.getInstance().queryRows("video_tube_table", null, null, null, null, null,
				null);
		try {
			// folder and tag have no column here, so items read back leave them null.
			while (cursor.moveToNext()) {
				VideoTubeItem item = new VideoTubeItem();
				item.title = cursor.getString(cursor.getColumnIndex("title"));
				item.iconName = cursor.getString(cursor.getColumnIndex("img"));
				item.url = cursor.getString(cursor.getColumnIndex("url"));
				item.type = cursor.getString(cursor.getColumnIndex("type"));
				item.guestMark = cursor.getInt(cursor.getColumnIndex("guestmarke"));
				item.red = cursor.getInt(cursor.getColumnIndex("red"));
				list.add(item);
			}
		} finally {
			// Closing in finally releases the cursor even when a column lookup throws partway
			// through the loop.
			cursor.close();
		}
		return list;
	}
}
