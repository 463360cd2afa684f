/*
 * Callbacks from the home page gallery to its host: the scroll position and its steps, screen
 * changes begun and finished, and opening a picked site.
 */
package com.leo.browser.framework.ui;

import android.view.View;

/**
 * Told by the home page's gallery how it scrolls and which screen it shows, and asked to open a
 * site picked on the home page.
 */
public interface HomeViewListener {
	/**
	 * The absolute scroll position in pixels, unlike the difference passed to onXChange.
	 */
	void onScrollXChanged(int scrollX);

	/** The scroll position moved by xChange pixels. */
	void onXChange(int xChange);

	/** The gallery started to move to this screen. */
	void onGalleryScreenChanged(View view, int screen);

	/** The gallery came to rest on this screen. */
	void onGalleryScreenChangeComplete(View view, int screen);

	/**
	 * Receives the address of the picked site.
	 */
	void onAnimationStart(String url);
}
