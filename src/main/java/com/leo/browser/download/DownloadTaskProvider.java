/*
 * Keeps download tasks in a single SQLite table behind a content provider; the database helper is
 * built in onCreate and opens the file on first use. Query, insert, delete and update all ignore
 * the uri they are given and act on the one table, passing the caller's selection straight
 * through. Every write then notifies CONTENT_URI, and every query cursor watches that same uri, so
 * open cursors learn of any change to any row.
 */
package com.leo.browser.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The download tasks, one row each: url, target file (_path), the page it came from (referer)
 * and its DownloadStatus value (status). Every change is told to observers of CONTENT_URI.
 */
public final class DownloadTaskProvider extends ContentProvider {

	/**
	 * Must match the authority the provider is registered under, since CONTENT_URI is built from
	 * it.
	 */
	public static final String AUTHORITY = "com.cool.coolbrowser.download";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/task");
	private static final String TABLE = "download_task";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// Schema version 1 with an empty onUpgrade, so raising the version leaves the table as it
		// is.
		helper = new SQLiteOpenHelper(getContext(), "download.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, _path TEXT, referer TEXT, status INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Projection, selection and sort come from the caller unchanged; the uri plays no part, so
		// one row cannot be picked through its id in the path.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Watching CONTENT_URI lets the notifyChange of every write reach this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row's id is appended to CONTENT_URI, giving the uri that insert returns.
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		// Observers are notified even when no row matched and count is 0.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}
}
