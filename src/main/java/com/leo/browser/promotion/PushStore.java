/*
 * Reads and writes push_table rows as PushMessage objects through the shared BrowserDatabase. save
 * inserts and update rewrites the row whose _id matches, both from the one column mapping in
 * values. loadAll reverses that mapping.
 */
package com.leo.browser.promotion;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;

import java.util.ArrayList;
import java.util.List;

/** Push messages in push_table, keyed by the message id. */
public final class PushStore {

	private PushStore() {
	}

	public static void open() {
		BrowserDatabase.getInstance();
	}

	/** Every stored message, newest first; never null. */
	public static List<PushMessage> loadAll() {
		List<PushMessage> list = new ArrayList<PushMessage>();
		// Sorting by time DESC puts the largest stored time first.
		Cursor c = BrowserDatabase.getInstance().queryRows("push_table", null, null, null, null, null, "time DESC");
		try {
			while (c.moveToNext()) {
				PushMessage message = new PushMessage();
				message.id = c.getString(c.getColumnIndex("_id"));
				message.style = c.getString(c.getColumnIndex("version"));
				message.title = c.getString(c.getColumnIndex("title"));
				message.icon = c.getString(c.getColumnIndex("img"));
				message.content = c.getString(c.getColumnIndex("msg"));
				message.actionValue = c.getString(c.getColumnIndex("action"));
				message.actionType = c.getString(c.getColumnIndex("type"));
				message.status = c.getString(c.getColumnIndex("isshow"));
				message.fileExt = c.getString(c.getColumnIndex("imgtype"));
				message.time = c.getLong(c.getColumnIndex("time"));
				message.referer = c.getString(c.getColumnIndex("isshowdialog"));
				// delayInstall has no column of its own; it gets the same isshowdialog value as
				// referer.
				message.delayInstall = message.referer;
				list.add(message);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public static void save(PushMessage message) {
		BrowserDatabase.getInstance().insertRow("push_table", null, values(message));
	}

	public static void update(PushMessage message) {
		// update matches on _id and writes the same _id back; a message whose id has no row is not
		// inserted by this call.
		BrowserDatabase.getInstance().updateRows("push_table", values(message), "_id = ?", new String[] { message.id });
	}

	/**
	 * The mapping shared by save and update, so a new field is added here and in loadAll together;
	 * delayInstall is not written.
	 */
	private static ContentValues values(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put("_id", message.id);
		values.put("version", message.style);
		values.put("title", message.title);
		values.put("img", message.icon);
		values.put("msg", message.content);
		values.put("action", message.actionValue);
		values.put("type", message.actionType);
		values.put("isshow", message.status);
		values.put("imgtype", message.fileExt);
		values.put("time", message.time);
		values.put("isshowdialog", message.referer);
		return values;
	}
}
