/*
 * Click handler that first dismisses the full-screen ad popup and then finishes the browser
 * activity, in that order.
 */
package com.leo.browser.app;

import android.view.View;

final class FullScreenAdCloseListener implements View.OnClickListener {
	final LeoBrowserActivity activity;

	FullScreenAdCloseListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * The full-screen ad is shown on leaving the browser (showFullScreenAd finishes the screen when
	 * there is no ad), so closing it leaves too.
	 */
	public final void onClick(final View v) {
		activity.getFullScreenAdPopup().dismiss();
		activity.finish();
	}
}
