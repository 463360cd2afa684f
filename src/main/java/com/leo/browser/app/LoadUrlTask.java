/*
 * Runnable that loads a URL straight into the current tab's WebView.
 */
package com.leo.browser.app;

final class LoadUrlTask implements Runnable {
	final LeoBrowserActivity activity;
	final String url;

	LoadUrlTask(final LeoBrowserActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		// WebView.loadUrl is called directly, not the delegate's loadUrl that OpenUrlTask uses.
		BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView().loadUrl(url);
	}
}
