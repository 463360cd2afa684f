/*
 * Queries history in doInBackground off the UI thread. onPostExecute then updates the activity's
 * address hint list and adapter on the UI thread, where touching those views is allowed.
 */
package com.leo.browser.app;

import android.database.Cursor;
import android.os.AsyncTask;

import com.leo.browser.database.BrowserDatabase;

import java.util.ArrayList;

final class HistorySearchTask extends AsyncTask<String, Void, ArrayList> {
	final LeoBrowserActivity activity;

	HistorySearchTask(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * The visited addresses holding the keyword, each once, the latest visit first; an empty
	 * keyword gives all of them.
	 */
	protected final ArrayList doInBackground(final String... keywords) {
		// A null keyword is treated as empty, which makes the pattern %% and matches every
		// address.
		final String keyword = keywords[0] == null ? "" : keywords[0];
		final ArrayList list = new ArrayList();
		// Rows are grouped by url and sorted by each group's largest _id. For example, a url with
		// rows 3 and 9 ranks above a url whose only row is 7.
		final Cursor cursor = BrowserDatabase.getInstance().queryRowsDistinct(false, "history_table",
				new String[] { "url" }, "url LIKE ?", new String[] { "%" + keyword + "%" }, "url", null, "MAX(_id) DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Shows the history with the clear-history footer under it; an empty history shows no footer.
	 */
	protected final void onPostExecute(final ArrayList list) {
		// The footer is removed first so that repeated searches never add it twice.
		activity.addressHintList.removeFooterView(activity.clearHistoryFooter);
		if (!list.isEmpty()) {
			activity.addressHintList.addFooterView(activity.clearHistoryFooter);
		}
		activity.addressHintAdapter.setData(list);
		activity.addressHintAdapter.notifyDataSetChanged();
	}
}
