/*
 * Menu callback for a video-tube item: the chosen position indexes homeView.mVideoTubeList, and
 * that item's url goes to homeView.onAnimationStart.
 */
package com.leo.browser.home;

import com.leo.browser.framework.ui.LeoHomeClickMenu;
import com.leo.browser.home.model.VideoTubeItem;

/** "Open" in a video-tube item's menu opens its site. */
final class VideoTubeMenuListener implements LeoHomeClickMenu.MenuListener {

	final LeoHomeView homeView;

	VideoTubeMenuListener(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onMenuItemClick(int position) {
		homeView.onAnimationStart(((VideoTubeItem) homeView.mVideoTubeList.get(position)).url);
	}
}
