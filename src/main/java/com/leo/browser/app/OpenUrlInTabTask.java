/*
 * Runnable that marks the current tab active and then loads a URL through the browser delegate.
 */
package com.leo.browser.app;

final class OpenUrlInTabTask implements Runnable {
	final LeoBrowserActivity activity;
	final String url;

	OpenUrlInTabTask(final LeoBrowserActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		// Activation happens before loadUrl so that the load runs against an active tab.
		BrowserFacade.getInstance().getDelegate().getCurrentTab().setActive(true);
		BrowserFacade.getInstance().getDelegate().loadUrl(url);
	}
}
