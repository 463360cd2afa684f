/*
 * Hides the floating popup first and then calls showGiftAd; whether the ad actually appears is
 * decided by the activity.
 */
package com.leo.browser.app;

import android.view.View;

final class GifferButtonClickListener implements View.OnClickListener {
	final LeoBrowserActivity activity;

	GifferButtonClickListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * The floating gift button gives way to the gift ad.
	 */
	public final void onClick(final View v) {
		activity.hideGifferPopup();
		activity.showGiftAd();
	}
}
