/*
 * Cancel listener that passes a quit-dialog cancel, such as a back press or an outside touch, to
 * the dialog's own cancel handling.
 */
package com.leo.browser.app;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final LeoBrowserActivity activity;

	DialogCancelListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(final DialogInterface dialog) {
		activity.quitDialog.handleCancel();
	}
}
