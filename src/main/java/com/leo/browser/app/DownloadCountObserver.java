/*
 * Observer for download changes that pushes the current download count to the address bar and the
 * home view each time it is notified.
 */
package com.leo.browser.app;

import android.database.ContentObserver;
import android.os.Handler;

import com.leo.browser.download.DownloadManager;

final class DownloadCountObserver extends ContentObserver {
	final LeoBrowserActivity activity;

	DownloadCountObserver(final LeoBrowserActivity activity, final Handler handler) {
		super(handler);
		this.activity = activity;
	}

	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		// The count is read from DownloadManager when the change arrives, not from the
		// notification, so repeated notifications show the same number.
		final int downloadCount = DownloadManager.getInstance(activity.getApplicationContext()).getDownloadCount();
		// The badge text is capped: 5 gives "5", and 99 or 120 give "99+".
		activity.addressBar.makeDownloadIconAnimation(downloadCount >= 99 ? "99+" : String.valueOf(downloadCount));
		activity.addressBar.notifyDownloadCount(downloadCount);
		BrowserFacade.getInstance().getDelegate().getHomeView().notifyDownloadCount(downloadCount);

	}
}
