/*
 * Runnable that prunes browsing history older than cutoffTime, keeping the 99 such rows with the
 * highest _id.
 */
package com.leo.browser.app;

import com.leo.browser.database.BrowserDatabase;

final class HistoryCleanupTask implements Runnable {
	final LeoBrowserActivity activity;
	final long cutoffTime;

	HistoryCleanupTask(final LeoBrowserActivity activity, final long cutoffTime) {
		this.activity = activity;
		this.cutoffTime = cutoffTime;
	}

	public final void run() {
		final StringBuffer sql = new StringBuffer();
		// The subquery picks the 99 newest old rows, and the outer delete removes every other old
		// row. For example, 250 rows before the cutoff leave 99 kept and 151 deleted, while newer
		// rows are untouched.
		sql.append("DELETE FROM history_table where _id not in (SELECT _id FROM history_table where mark_date < ")
				.append(cutoffTime).append(" ORDER BY _id DESC limit ").append(0).append(",").append(99)
				.append(") ").append("and mark_date < ").append(cutoffTime);
		BrowserDatabase.getInstance().execSql(sql.toString());
	}
}
