/*
 * Lazily created singleton holding the BrowserController that setController installs. Every
 * navigation, key and lifecycle call goes through controller.getCurrentTab(), so setController
 * must have run first. Only isHomeVisible tolerates a missing controller.
 */
package com.leo.browser.app;

import android.view.KeyEvent;

import com.leo.browser.framework.BrowserController;

/**
 * Static entry to the browser screen's tabs: navigation goes to the shown tab, and the screen's
 * pause/resume sets the foreground flag.
 */
public final class BrowserFacade {

	private static BrowserFacade instance;

	private BrowserController controller;
	private boolean foreground;

	private BrowserFacade() {
	}

	/**
	 * synchronized so that two threads asking at the same time cannot create two instances.
	 */
	public static synchronized BrowserFacade getInstance() {
		if (instance == null) {
			instance = new BrowserFacade();
		}
		return instance;
	}

	public void setController(BrowserController controller) {
		this.controller = controller;
	}

	public BrowserController getDelegate() {
		return controller;
	}

	/** Whether the shown tab shows the home page; false while no browser screen exists. */
	public boolean isHomeVisible() {
		return controller != null && controller.getCurrentTab().isHome();
	}

	public boolean isForeground() {
		return foreground;
	}

	public void loadUrl(String url) {
		controller.loadUrl(url);
	}

	public boolean canGoBack() {
		return controller.getCurrentTab().canGoBack();
	}

	public void goBack() {
		controller.getCurrentTab().goBack();
	}

	public boolean canGoForward() {
		return controller.getCurrentTab().canGoForward();
	}

	public void goForward() {
		controller.getCurrentTab().goForward();
	}

	public void goHome() {
		controller.getCurrentTab().showHome();
	}

	/**
	 * Hands a key to the shown web page; back and menu stay with the screen. True when the page
	 * used the key.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// While the home page shows, every key is left unhandled, just like back and menu.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || isHomeVisible()) {
			return false;
		}
		return controller.getCurrentTab().getWebView().onKeyDown(keyCode, event);
	}

	public void pause(int source) {
		// pause and resume act only on the tab shown at the time of the call; other tabs' web
		// views are not paused here.
		foreground = false;
		controller.getCurrentTab().getWebView().onPause(source);
	}

	public void resume() {
		foreground = true;
		controller.getCurrentTab().getWebView().onResume();
	}
}
