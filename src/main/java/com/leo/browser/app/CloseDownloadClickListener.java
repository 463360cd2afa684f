/*
 * Close-button handler for the download-finished popup. It dismisses the popup and records a
 * "close" statistics event.
 */
package com.leo.browser.app;

import android.view.View;

import com.leo.browser.sdk.Statistics;

final class CloseDownloadClickListener implements View.OnClickListener {
	final LeoBrowserActivity activity;

	CloseDownloadClickListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.downloadFinishedPopup.dismiss();
		Statistics.onEvent(activity.getApplicationContext(), "download_finished", "close");
	}
}
