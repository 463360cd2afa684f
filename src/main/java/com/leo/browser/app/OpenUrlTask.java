/*
 * Runnable that opens a URL through the browser delegate's loadUrl.
 */
package com.leo.browser.app;

final class OpenUrlTask implements Runnable {
	final LeoBrowserActivity activity;
	final String url;

	OpenUrlTask(final LeoBrowserActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		BrowserFacade.getInstance().getDelegate().loadUrl(url);
	}
}
