/*
 * Both callbacks look the item up by position in the shared mVideoTubeList. A click passes the
 * item's url to onAnimationStart, and a long click anchors mVideoTubeClickMenu at the pressed
 * view.
 */
package com.leo.browser.home;

import android.view.View;

import com.leo.base.callback.VideoTubeDataCallback;
import com.leo.browser.home.model.VideoTubeItem;

/** A video-tube cell opens its site; a long click shows its menu. */
final class HomeVideoTubeDataCallback implements VideoTubeDataCallback {

	final LeoHomeView homeView;

	HomeVideoTubeDataCallback(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onItemClick(int position) {
		homeView.onAnimationStart(((VideoTubeItem) homeView.mVideoTubeList.get(position)).url);
	}

	public void onItemLongClick(View view, int position) {
		homeView.mVideoTubeClickMenu.show(view, position);
	}
}
