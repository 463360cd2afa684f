/*
 * Open-URL callback that passes the requested URL to the activity's openUrl.
 */
package com.leo.browser.app;

import com.leo.base.callback.OpenUrlListener;

final class UrlLoadCallback implements OpenUrlListener {

	final LeoBrowserActivity activity;

	UrlLoadCallback(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onOpenUrl(final String url) {
		activity.openUrl(url);
	}
}
