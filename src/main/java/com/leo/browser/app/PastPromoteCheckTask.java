/*
 * Records the current time as the last promotion time and then starts CacheFlushTask on a new
 * thread.
 */
package com.leo.browser.app;

import com.leo.browser.setting.AppSettings;

final class PastPromoteCheckTask implements Runnable {
	final LeoBrowserActivity activity;

	PastPromoteCheckTask(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * First promotion refresh, off the UI thread as CacheFlushTask's later ones; the stored time
	 * starts the 8-hour wait for the next.
	 */
	public final void run() {
		// Saved before the refresh starts, so the time counts even if the refresh fails.
		AppSettings.getInstance().setPastPromoteTime(System.currentTimeMillis());
		new Thread(new CacheFlushTask(activity)).start();
	}
}
