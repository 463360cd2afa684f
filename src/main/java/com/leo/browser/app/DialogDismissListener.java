/*
 * Click handler that dismisses the activity's gift ad popup and leaves the ad's loaded and ready
 * flags as they are.
 */
package com.leo.browser.app;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final LeoBrowserActivity activity;

	DialogDismissListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the gift ad.
	 */
	public final void onClick(final View v) {
		activity.giftAdPopup.dismiss();
	}
}
