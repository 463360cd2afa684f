/*
 * Keeps the list of open tabs and which one is shown; a single home view is shared by every tab on
 * the home page. Tab changes go through switchTab, which pauses the old tab, resumes the new one
 * and calls showPage; showPage swaps the frame window's content, refreshes the bars and has the
 * tab report its state. The constructor opens a first home tab, so a tab is always shown.
 */
package com.leo.browser.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.leo.browser.app.AppGlobals;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.ToolbarView;
import com.leo.browser.home.LeoHomeView;
import com.leo.browser.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the browser screen's tabs: the shown tab's page (the one home view, or the tab's web view)
 * fills the frame window, and the address bar, toolbar and full-screen button follow it.
 */
public class BrowserController {

	/** The most tabs open at once. */
	public static final int MAX_TABS = 6;
	/** addTab type of a tab that starts on the home page; any other type starts on its web view. */
	public static final int TAB_HOME = 0;

	private final LeoBrowserActivity activity;
	private final FrameLayout frameWindow;
	private final LeoHomeView homeView;
	/**
	 * In opening order; when the shown tab closes, the last one in this list takes its place.
	 */
	private final List<BrowserTab> tabs = new ArrayList<BrowserTab>();
	private BrowserTab currentTab;
	private AddressBarView addressBar;
	private ToolbarView toolbar;

	public BrowserController(LeoBrowserActivity activity, FrameLayout frameWindow, LinearLayout finishOperation) {
		this.activity = activity;
		this.frameWindow = frameWindow;
		homeView = new LeoHomeView(activity, finishOperation);
		// Opens and shows the first tab at once, so currentTab is set from the moment the
		// controller exists.
		addTab(activity, TAB_HOME, true);
	}

	public void setAddressBar(AddressBarView addressBar) {
		this.addressBar = addressBar;
	}

	public void setToolbar(ToolbarView toolbar) {
		this.toolbar = toolbar;
		// updateBars needs both bars, so the address bar must be set before the toolbar for the
		// first update to take effect.
		updateBars();
	}

	public BrowserTab getCurrentTab() {
		return currentTab;
	}

	public LeoHomeView getHomeView() {
		return homeView;
	}

	public List<BrowserTab> getTabs() {
		return tabs;
	}

	public int getTabCount() {
		return tabs.size();
	}

	/**
	 * Opens a tab (on the home page for TAB_HOME, else on its web view), shown at once when show
	 * is set. Returns the tab count afterwards, unchanged when MAX_TABS are open.
	 */
	public int addTab(Context context, int type, boolean show) {
		// With MAX_TABS (6) already open nothing is added and the call returns 6.
		if (tabs.size() < MAX_TABS) {
			BrowserTab tab = new BrowserTab(this, context, type == TAB_HOME);
			if (currentTab != null) {
				// A new tab takes the shown tab's listener, so every tab reports to the same one;
				// the first tab starts with none.
				tab.setNavigationListener(currentTab.navigationListener);
			}
			tabs.add(tab);
			if (show) {
				switchTab(tab);
			}
		}
		return tabs.size();
	}

	public void switchTab(BrowserTab tab) {
		// Switching to the tab already shown skips the pause and only resumes and shows it again.
		if (currentTab != null && currentTab != tab) {
			currentTab.setActive(false);
		}
		currentTab = tab;
		tab.setActive(true);
		showPage(tab);
	}

	/** Closes the tab; the last open tab is shown instead, or a new home tab when none is left. */
	public void closeTab(BrowserTab tab) {
		tabs.remove(tab);
		// Closing the only tab leaves the list empty, so a fresh home tab is opened and shown.
		if (tabs.isEmpty()) {
			addTab(activity, TAB_HOME, true);
		} else if (tab == currentTab) {
			switchTab(tabs.get(tabs.size() - 1));
		}
		// Destroyed after another tab has been shown, so its web view has already left the frame
		// when it was the shown one.
		tab.getWebView().destroy();
	}

	public void loadUrl(String url) {
		currentTab.loadUrl(url);
	}

	/** Puts the tab's page in the frame window when the tab is the shown one. */
	void showPage(BrowserTab tab) {
		if (tab != currentTab) {
			return;
		}
		View page = tab.getContentView();
		// When the page is already in the frame it is left in place, so an update does not remove
		// and add it again.
		if (page.getParent() != frameWindow) {
			frameWindow.removeAllViews();
			// A view may have only one parent, so the page leaves its old one before it is added
			// here.
			if (page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			frameWindow.addView(page);
		}
		if (tab.isHome()) {
			// The home view reloads its most visited list each time it is shown.
			homeView.updateMosstVisitWebList();
		}
		updateBars();
		tab.reportState();
	}

	/**
	 * A web page shows the address bar, or in full screen neither bar but the button that leaves
	 * it; the home page shows its own search bar and the toolbar.
	 */
	void updateBars() {
		if (addressBar == null || toolbar == null) {
			return;
		}
		boolean home = currentTab.isHome();
		// Full screen applies only to web pages; the home page always keeps its bars.
		boolean fullScreen = AppGlobals.fullScreen && !home;
		addressBar.setVisibility(home || fullScreen ? View.GONE : View.VISIBLE);
		FileUtils.setFullScreenLayout(fullScreen, toolbar, 0);
		activity.getResetFullscreenButton().setVisibility(fullScreen ? View.VISIBLE : View.GONE);
		if (!home) {
			// The title and address come from the shown tab's web view.
			addressBar.setTitle(currentTab.getWebView().mWebTitle, currentTab.getWebView().getUrl());
		}
	}

	public void destroy() {
		frameWindow.removeAllViews();
		for (BrowserTab tab : tabs) {
			tab.getWebView().destroy();
		}
		tabs.clear();
	}
}
