/*
 * Click handler for the download-finished popup's open button. It opens the downloaded file if it
 * exists, otherwise it toasts the path.
 */
package com.leo.browser.app;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.leo.browser.sdk.Statistics;

import java.io.File;

final class OpenDownloadClickListener implements View.OnClickListener {
	final LeoBrowserActivity activity;
	final String path;

	OpenDownloadClickListener(final LeoBrowserActivity activity, final String path) {
		this.activity = activity;
		this.path = path;
	}

	public final void onClick(final View v) {
		final File f = new File(path);
		// Existence is checked at click time because the file may have been moved or deleted after
		// the popup appeared.
		if (f.exists()) {
			LeoBrowserActivity.openDownloadedFile(activity, f);
			Statistics.onEvent(LeoApplication.getInstance(), "download_finished", "open");
		} else {
			Toast.makeText(activity, path + " not exist", Toast.LENGTH_LONG).show();

		}
		// Whether or not the file opened, the popup is dismissed and all of this app's
		// notifications are cancelled, not just the download one.
		activity.downloadFinishedPopup.dismiss();
		final NotificationManager notification = (NotificationManager) activity.getBaseContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		notification.cancelAll();
	}
}
