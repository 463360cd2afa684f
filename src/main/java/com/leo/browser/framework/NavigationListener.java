/*
 * Implemented by the toolbar's owner; BrowserTab.reportState calls both methods together, and only
 * for the shown tab.
 */
package com.leo.browser.framework;

/**
 * Told by the shown tab what its toolbar buttons may do.
 */
public interface NavigationListener {

	void setNavigationEnabled(boolean canGoBack, boolean canGoForward);

	/** The flag is whether the shown page is bookmarked. */
	void updateLoadingState(boolean bookmarked);
}
