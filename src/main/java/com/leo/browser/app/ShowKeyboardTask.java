/*
 * Runnable that shows the soft keyboard for the address bar.
 */
package com.leo.browser.app;

final class ShowKeyboardTask implements Runnable {
	final LeoBrowserActivity activity;

	ShowKeyboardTask(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.addressBar.setSoftKeyboardState(true);
	}
}
