/*
 * Scroll listener for a list view that hides the soft keyboard as soon as the list's scroll state
 * changes.
 */
package com.leo.browser.app;

import android.widget.AbsListView;

final class ScrollKeyboardHideListener implements AbsListView.OnScrollListener {

	final LeoBrowserActivity activity;

	ScrollKeyboardHideListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// This fires on every state change, including the return to idle, so the keyboard is
		// hidden repeatedly during one scroll.
		activity.addressBar.setSoftKeyboardState(false);
	}

	/**
	 * Left empty because only state changes matter, not positions.
	 */
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {

	}
}
