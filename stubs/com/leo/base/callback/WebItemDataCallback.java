package com.leo.base.callback;

import android.view.View;

/**
 * Stand-in for the maker's base library callback of the home-page site grid: the type its
 * adapter hands its item actions to.
 */
public interface WebItemDataCallback {
	void onItemClick(int position);

	/** The delete badge of the item was clicked. */
	void onItemDelete(View view, int position);
}
