/*
 * Runnable that reads two XML files in turn, bookmarks first, with a pull parser. Every start tag
 * is inspected, whatever its name or nesting. Because each tag of the UA file is applied in
 * document order, the last string and prof values win.
 */
package com.leo.browser.app;

import android.content.ContentValues;
import android.util.Xml;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.setting.AppSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Imports the settings left on storage: each element of the bookmark file with a url attribute
 * (and a title attribute) becomes a bookmark; the string and prof attributes in the UA file become
 * the web user agent and UA profile. A missing or unreadable file imports nothing more.
 */
final class ImportDataTask implements Runnable {
	final LeoBrowserActivity activity;
	final String bookmarkPath;
	final String uaPath;

	ImportDataTask(final LeoBrowserActivity activity, final String bookmarkPath, final String uaPath) {
		this.activity = activity;
		this.bookmarkPath = bookmarkPath;
		this.uaPath = uaPath;
	}

	public final void run() {
		importFile(bookmarkPath, true);
		importFile(uaPath, false);
	}

	private void importFile(final String path, final boolean bookmarks) {
		// A missing file is skipped quietly. A file that fails partway still keeps the bookmark
		// rows inserted before the error.
		if (!new File(path).exists()) {
			return;
		}
		try {
			// The stream is closed in finally even when parsing throws; the outer catch only
			// prints the error, so a bad bookmark file does not stop the UA import.
			final InputStream in = new FileInputStream(path);
			try {
				final XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// Runs until END_DOCUMENT and looks only at START_TAG events, so text and end tags
				// are skipped.
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type == XmlPullParser.START_TAG) {
						if (bookmarks) {
							importBookmark(parser);
						} else {
							importUa(parser);
						}
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void importBookmark(final XmlPullParser parser) {
		final String url = parser.getAttributeValue(null, "url");
		if (url != null) {
			final ContentValues values = new ContentValues();
			values.put("url", url);
			// The title is null when the attribute is missing, and the row is inserted anyway.
			values.put("title", parser.getAttributeValue(null, "title"));
			// Stored as the import time in milliseconds, as text, so every bookmark of one import
			// gets nearly the same date.
			values.put("mark_date", String.valueOf(System.currentTimeMillis()));
			BrowserDatabase.getInstance().insertRow("bookmark_table", null, values);
		}
	}

	private void importUa(final XmlPullParser parser) {
		final String ua = parser.getAttributeValue(null, "string");
		// Each attribute is applied on its own, so a tag with only prof changes the profile and
		// keeps the current UA string.
		if (ua != null) {
			AppSettings.getInstance().setWebUaString(ua);
		}
		final String prof = parser.getAttributeValue(null, "prof");
		if (prof != null) {
			AppSettings.getInstance().setWebUaProf(prof);
		}
	}
}
