/*
 * Acts on the grid's callbacks through positions into the shared mWebItemList.
 */
package com.leo.browser.home;

import android.content.Intent;
import android.view.View;

import com.leo.base.callback.WebItemDataCallback;
import com.leo.browser.addshortcut.AddShortcutActivity;
import com.leo.browser.home.model.WebItem;

/**
 * Actions on the site grid's cells: the add button opens the add-shortcut screen, any other cell
 * opens its site (and loses its red dot); a delete badge shows the delete menu.
 */
final class HomeWebItemDataCallback implements WebItemDataCallback {

	final LeoHomeView homeView;

	HomeWebItemDataCallback(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onItemClick(int position) {
		WebItem item = (WebItem) homeView.mWebItemList.get(position);
		// The add cell is recognised by its icon name rather than by position, so it can sit
		// anywhere in the list.
		if ("add_home_item".equals(item.icon)) {
			homeView.mContext.startActivity(new Intent(homeView.mContext, AddShortcutActivity.class));
			return;
		}
		// Clearing the red dot is written at once through PresetSiteTable.update, keyed by
		// item.id. The adapter is then redrawn so the dot hides before the site opens.
		if (item.red == 1 && item.clicked == 0) {
			item.clicked = 1;
			PresetSiteTable.update(item);
			homeView.mDragAdapter.notifyDataSetChanged();
		}
		homeView.onAnimationStart(item.url);
	}

	public void onItemDelete(View view, int position) {
		homeView.mLeoHomeClickMenu.show(view, position);
	}
}
