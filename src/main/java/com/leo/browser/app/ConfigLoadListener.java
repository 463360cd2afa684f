/*
 * A ResultListener tied to the activity only to borrow its log tag; success and failure are
 * treated alike apart from the logged value.
 */
package com.leo.browser.app;

import com.leo.browser.detector.ResultListener;
import com.leo.browser.util.Logger;

final class ConfigLoadListener implements ResultListener {
	final LeoBrowserActivity activity;

	ConfigLoadListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only logs whether the sniff configuration loaded, under the activity's tag.
	 */
	public final void onResult(final boolean success) {
		Logger.debug(activity.tag, "sniff config loaded: " + success);
	}
}
