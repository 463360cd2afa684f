/*
 * Represents one tab and owns its web view; the home flag decides whether the controller shows
 * that web view or the shared home view. The tab listens to its own web view: page start and
 * finish call controller.showPage, finished pages are recorded in the history and visit counts,
 * and history or progress changes send the button and bookmark state to the navigation listener.
 * The web view keeps its page while the home view is shown, which is what lets forward return to
 * it.
 */
package com.leo.browser.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.explorer.ProgressFinishListener;
import com.leo.browser.explorer.WebViewLoadListener;

/**
 * One tab: it shows the home page or its web view. Back from a tab's first page returns to the
 * home page, and forward from the home page returns to the page left.
 */
public class BrowserTab implements WebViewLoadListener, ProgressFinishListener {

	private final BrowserController controller;
	private final LeoWebview webView;
	/**
	 * True while the home view stands in for the web view; the web view's page is kept either way.
	 */
	private boolean home;
	NavigationListener navigationListener;

	BrowserTab(BrowserController controller, Context context, boolean home) {
		this.controller = controller;
		this.home = home;
		// Each tab has its own web view, home tabs included, so a page can be loaded into any tab.
		webView = new LeoWebview(context);
		webView.setWebViewLoadListener(this);
		webView.setOnProgressFinish(this);
	}

	public void setNavigationListener(NavigationListener listener) {
		navigationListener = listener;
	}

	public LeoWebview getWebView() {
		return webView;
	}

	/** The home view while on the home page, else the web view. */
	public View getContentView() {
		return home ? controller.getHomeView() : webView;
	}

	public boolean isHome() {
		return home;
	}

	/** The shown tab is active: its web view reports progress and runs; the others pause. */
	public void setActive(boolean active) {
		webView.setForeGround(active);
		if (active) {
			webView.onResume();
		} else {
			webView.onPause(LeoWebview.PAUSE_SOURCE_TABWINDOW);
		}
	}

	/** A page opened from the home page is left again by going back after a download starts. */
	public void setOpenFromHome(boolean openFromHome) {
		webView.setOnhome(openFromHome);
	}

	public void loadUrl(String url) {
		// Cleared before the load so showPage below puts the web view, not the home view, into the
		// frame.
		home = false;
		webView.loadUrl(url);
		controller.showPage(this);
	}

	public boolean canGoBack() {
		// A web page can always go back: to an earlier page, or to the home page from its first
		// page.
		return !home;
	}

	public void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			showHome();
		}
	}

	public boolean canGoForward() {
		// On the home page forward is possible once the web view holds a page; e.g. open a tab,
		// load a page, go back to home, and canGoForward is true.
		return home ? webView.getUrl() != null : webView.canGoForward();
	}

	public void goForward() {
		if (home) {
			// Forward from home shows the kept page again, without loading it.
			home = false;
			controller.showPage(this);
		} else {
			webView.goForward();
		}
	}

	public void showHome() {
		home = true;
		controller.showPage(this);
	}

	public boolean isBookmarked() {
		String url = webView.getUrl();
		if (home || url == null) {
			return false;
		}
		Cursor cursor = BrowserDatabase.getInstance().queryRows("bookmark_table", new String[] {"_id"}, "url = ?",
				new String[] {url}, null, null, null);
		try {
			// Any row with this address counts as bookmarked.
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/** Adds the shown page to the bookmarks, or removes it when it is there. */
	public void toggleBookmark() {
		String url = webView.getUrl();
		if (home || url == null) {
			return;
		}
		// Checks the database again, so the choice follows the stored rows rather than any cached
		// state.
		if (isBookmarked()) {
			BrowserDatabase.getInstance().deleteRows("bookmark_table", "url = ?", new String[] {url});
		} else {
			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("title", webView.mWebTitle);
			// Stored as text holding the time in milliseconds.
			values.put("mark_date", String.valueOf(System.currentTimeMillis()));
			values.put("is_selected", 1);
			BrowserDatabase.getInstance().insertRow("bookmark_table", null, values);
		}
		// Sends the new bookmark state at once so the bookmark icon follows.
		reportState();
	}

	/** Tells the navigation listener the buttons' and the bookmark's state, if this tab is shown. */
	void reportState() {
		// Only the shown tab reports, so a tab loading in the background does not change the
		// buttons.
		if (navigationListener != null && controller.getCurrentTab() == this) {
			navigationListener.setNavigationEnabled(canGoBack(), canGoForward());
			navigationListener.updateLoadingState(isBookmarked());
		}
	}

	@Override
	public void onVisitedHistoryUpdated(WebView v, String url, boolean isReload) {
		reportState();
	}

	@Override
	public void onTitleUpdated(WebView v, String title) {
		updateBars();
	}

	/** The page asks to show or hide the bars; AppGlobals.fullScreen holds which. */
	@Override
	public void onFullScreenChanged(WebView v, boolean isFull) {
		updateBars();
	}

	private void updateBars() {
		if (controller.getCurrentTab() == this) {
			controller.updateBars();
		}
	}

	@Override
	public void onPageFinished(WebView v, String url) {
		recordVisit(url, v.getTitle());
		// Called after the visit is recorded, so the shown tab's bars and state follow the
		// finished page.
		controller.showPage(this);
	}

	/** Adds the page to the history and counts the visit for the home page's most visited list. */
	private void recordVisit(String url, String title) {
		BrowserDatabase database = BrowserDatabase.getInstance();
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", title);
		values.put("mark_date", String.valueOf(System.currentTimeMillis()));
		database.insertRow("history_table", null, values);
		// Only rows with guestmarke = 1 are counted here.
		Cursor cursor = database.queryRows("home_drag_table", new String[] {"count"}, "url = ? AND guestmarke = 1",
				new String[] {url}, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				// The same values still hold url, title and mark_date, so the update also
				// refreshes those along with the count, e.g. 3 becomes 4.
				values.put("count", cursor.getInt(0) + 1);
				database.updateRows("home_drag_table", values, "url = ? AND guestmarke = 1", new String[] {url});
			} else {
				// The first visit to an address adds a row with count 1, marked with guestmarke =
				// 1 so later visits find it.
				values.put("count", 1);
				values.put("guestmarke", 1);
				database.insertRow("home_drag_table", null, values);
			}
		} finally {
			cursor.close();
		}
		// Tells the home view its most visited list is out of date.
		controller.getHomeView().setUpdateMosstVisitWebList(true);
	}

	@Override
	public void onPageStarted(WebView v, String url) {
		// Refreshes the frame, bars and state as soon as a page starts to load.
		controller.showPage(this);
	}

	@Override
	public void onResourceLoadStart() {
	}

	@Override
	public void onProgressFinished() {
		reportState();
	}
}
