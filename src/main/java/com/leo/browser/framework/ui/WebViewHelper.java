/*
 * Holds one static hook that injects a dark style sheet into a loaded page when night mode is on;
 * the class cannot be instantiated.
 */
package com.leo.browser.framework.ui;

import android.webkit.WebView;

import com.leo.browser.app.AppGlobals;

/**
 * Work done on every web page once it has loaded.
 */
public final class WebViewHelper {

	/** Light text on a dark background for every element of the page. */
	private static final String NIGHT_SCRIPT = "javascript:(function(){var s=document.createElement('style');"
			+ "s.innerHTML='*{background-color:#222 !important;color:#ccc !important}';"
			+ "(document.head||document.documentElement).appendChild(s);})()";

	private WebViewHelper() {
	}

	/** In night mode (AppGlobals.nightMode) the page is darkened. */
	public static void onNavigateComplete(WebView view) {
		if (AppGlobals.nightMode) {
			// Loading a javascript: URL runs the script in the current page instead of navigating,
			// so this must happen after the page has loaded. The !important rules override the
			// page's own colours.
			view.loadUrl(NIGHT_SCRIPT);
		}
	}
}
