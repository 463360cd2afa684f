/*
 * Finishes the feedback activity when the dialog it listens to is dismissed, so closing the dialog
 * also closes the screen.
 */
package com.leo.browser.setting;

import android.content.DialogInterface;

final class FeedBackDismissListener implements DialogInterface.OnDismissListener {
	final FeedBackActivity activity;

	FeedBackDismissListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
