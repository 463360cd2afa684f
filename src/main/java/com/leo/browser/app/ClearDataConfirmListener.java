/*
 * Dialog button handler that closes the quit dialog, clears history if the user ticked the box,
 * and then exits the application.
 */
package com.leo.browser.app;

import android.content.DialogInterface;

import com.leo.browser.bookmarkHistory.HistoryManager;

final class ClearDataConfirmListener implements DialogInterface.OnClickListener {
	final LeoBrowserActivity activity;

	ClearDataConfirmListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		activity.quitDialog.dismiss();
		// The checkbox is read after dismiss, so the dialog object must still report its state
		// once it is dismissed.
		if (activity.quitDialog.isClearChecked()) {
			HistoryManager.getInstance();
			HistoryManager.clearAll();
		}
		LeoApplication.getInstance();
		// Exit comes last so that history clearing has already been requested before the
		// application shuts down.
		LeoApplication.exitApplication();
	}
}
