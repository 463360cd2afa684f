/*
 * Handles a pick from a grid item's menu: the item at that position is read from the shared
 * mWebItemList first. Its bookmark status is then changed, and only after that are the position
 * and item handed to delOneWebItemData.
 */
package com.leo.browser.home;

import com.leo.browser.framework.ui.LeoHomeClickMenu;
import com.leo.browser.home.model.WebItem;

/** "Delete" in a grid item's menu removes the item from the grid and from the home bookmarks. */
final class HomeClickMenuListener implements LeoHomeClickMenu.MenuListener {

	final LeoHomeView homeView;

	HomeClickMenuListener(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onMenuItemClick(int position) {
		WebItem item = (WebItem) homeView.mWebItemList.get(position);
		homeView.changeBookMarkeStatus(item);
		homeView.delOneWebItemData(position, item);
	}
}
