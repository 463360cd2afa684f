/*
 * Deletes a most visited row by position. The bookmark status and stored data are changed first,
 * while mMostVisitWebList still holds the item at that position, and only then is it removed from
 * the list.
 */
package com.leo.browser.home;

import com.leo.base.callback.MostItemDataCallback;

/** Deleting a most visited row removes it from the table, the list and the home bookmarks. */
final class HomeMostItemDataCallback implements MostItemDataCallback {

	final LeoHomeView homeView;

	HomeMostItemDataCallback(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onItemDelete(int position) {
		homeView.changeMostBookMarkeStatus(position);
		homeView.delMostOneWebItemData(position);
		homeView.mMostVisitWebList.remove(position);
	}
}
