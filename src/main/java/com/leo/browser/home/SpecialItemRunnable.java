/*
 * Used twice per icon. First it is posted without a bitmap to start the fetch thread.
 * SpecialItemTask then builds a second instance holding the decoded bitmap and posts it, so
 * saveMyBitmap runs on the handler's thread.
 */
package com.leo.browser.home;

import android.graphics.Bitmap;

import com.leo.browser.home.model.WebItem;
import com.leo.browser.util.FileUtils;

/**
 * Runs on the UI thread for a special grid item: without a bitmap it starts the SpecialItemTask
 * that fetches the item's icon; with the fetched bitmap it saves it as the icon the grid shows.
 */
final class SpecialItemRunnable implements Runnable {

	final LeoHomeView homeView;
	final WebItem item;
	Bitmap bitmap;

	SpecialItemRunnable(LeoHomeView homeView, WebItem item) {
		this.homeView = homeView;
		this.item = item;
	}

	public void run() {
		if (bitmap == null) {
			new SpecialItemTask(homeView, item).start();
		} else {
			// Saved under the safe icon name, the same name HomeDragAdapter.setIcon looks for.
			homeView.saveMyBitmap(bitmap, FileUtils.toSafeFileName(item.icon));
		}
	}
}
