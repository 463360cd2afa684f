package com.leo.base.callback;

/**
 * Stand-in for the maker's base library callback of the home-page most-visited list: the type its
 * adapter hands its item actions to.
 */
public interface MostItemDataCallback {
	/** The delete button of the row was clicked. */
	void onItemDelete(int position);
}
