/*
 * Runnable that shows whether the current page is bookmarked by swapping the address bar's
 * bookmark icon.
 */
package com.leo.browser.app;

import com.cool.coolbrowser.R;

final class BookmarkIconUpdater implements Runnable {
	final LeoBrowserActivity activity;
	final boolean isBookmarked;

	BookmarkIconUpdater(final LeoBrowserActivity activity, final boolean isBookmarked) {
		this.activity = activity;
		this.isBookmarked = isBookmarked;
	}

	public final void run() {
		// A true flag selects the "done" drawable and false the plain add drawable, so running it
		// with false also resets an earlier "done" icon.
		if (isBookmarked) {
			activity.addressBar.changeBookmarkIcon(R.drawable.add_bookmarks_bar_btn_done);
		} else {
			activity.addressBar.changeBookmarkIcon(R.drawable.add_bookmarks_bar_btn);
		}
	}
}
