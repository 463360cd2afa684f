/*
 * Looks up the tapped position in the shared mHotVideoList and passes that item's url to
 * onAnimationStart, the same opener the other home callbacks use.
 */
package com.leo.browser.home;

import com.leo.base.callback.HotVideoDataCallback;
import com.leo.browser.home.model.HotVideoItem;

/** A hot-video cell opens its video page. */
final class HomeHotVideoDataCallback implements HotVideoDataCallback {

	final LeoHomeView homeView;

	HomeHotVideoDataCallback(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onItemClick(int position) {
		homeView.onAnimationStart(((HotVideoItem) homeView.mHotVideoList.get(position)).url);
	}
}
