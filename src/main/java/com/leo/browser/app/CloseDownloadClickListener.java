package com.leo.browser.app;

import android.content.Context;
import android.view.View;

import com.leo.browser.sdk.Statistics;

final class CloseDownloadClickListener implements View.OnClickListener {
	final LeoBrowserActivity activity;

	CloseDownloadClickListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closing only dismisses the popup and logs the close choice; no notifications are cancelled.
	 */
	public final void onClick(final View v) {
		activity.shortcutPopup.dismiss();
		final Context context = activity.getApplicationContext();
		int mode = Statistics.mode;
		Statistics.onEvent(context, "download_finished", "close");
	}
}
