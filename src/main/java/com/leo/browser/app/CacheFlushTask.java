/*
 * Runnable that asks the shared PromotionManager to refresh when it runs.
 */
package com.leo.browser.app;

import com.leo.browser.promotion.PromotionManager;

final class CacheFlushTask implements Runnable {
	final LeoBrowserActivity activity;

	CacheFlushTask(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		PromotionManager.getInstance().refresh();
	}
}
