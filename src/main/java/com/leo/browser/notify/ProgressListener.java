package com.leo.browser.notify;

/**
 * A view that shows the page-load progress of the foreground web page.
 */
public interface ProgressListener {

	/** progress runs from 0 to 100. */
	void onProgressChanged(int progress);
}
