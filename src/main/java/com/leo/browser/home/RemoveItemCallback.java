/*
 * Keeps the position of the cell being removed. When DragGridView calls onRemoved, that entry is
 * dropped from mWebItemList and the grid is redrawn.
 */
package com.leo.browser.home;

/** After a grid cell has faded out, its item leaves the list. */
final class RemoveItemCallback implements DragGridView.OnRemoveListener {

	final LeoHomeView homeView;
	final int position;

	RemoveItemCallback(LeoHomeView homeView, int position) {
		this.homeView = homeView;
		this.position = position;
	}

	public void onRemoved() {
		homeView.mWebItemList.remove(position);
		homeView.mDragAdapter.notifyDataSetChanged();
	}
}
