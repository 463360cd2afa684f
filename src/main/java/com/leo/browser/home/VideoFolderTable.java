/*
 * Writes and reads rows of video_oper_folder_table through the shared BrowserDatabase. Each row's
 * folder column holds its folder's title, so a selection on folder picks out one folder's
 * children. Callers build that selection themselves and get back a raw cursor.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.home.model.VideoTubeItem;

/**
 * Static helpers over video_oper_folder_table, the children of the video-tube folders.
 */
public final class VideoFolderTable {

	/**
	 * Every method is static, so this instance carries no state.
	 */
	private static final VideoFolderTable instance = new VideoFolderTable();

	private VideoFolderTable() {
	}

	public static VideoFolderTable getInstance() {
		return instance;
	}

	public static long insert(VideoTubeItem item) {
		ContentValues values = new ContentValues();
		// Only url, title, icon and folder are stored; the item's type, tag, guestMark and red are
		// dropped.
		values.put("url", item.url);
		values.put("title", item.title);
		values.put("icon", item.iconName);
		values.put("folder", item.folder);
		return BrowserDatabase.getInstance().insertRow("video_oper_folder_table", null, values);
	}

	/** The caller closes the cursor. */
	public static Cursor query(String selection, String[] selectionArgs) {
		return BrowserDatabase.getInstance().queryRows("video_oper_folder_table", null, selection, selectionArgs,
				null, null, null);
	}

	/**
	 * The folder's page position from its raw file. The table has no column for it and nothing
	 * reads it back, so it is not stored.
	 */
	public static void updatePosition(String folder, String pos) {
	}
}
