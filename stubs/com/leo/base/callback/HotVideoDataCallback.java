package com.leo.base.callback;

/**
 * Stand-in for the maker's base library callback of the home-page hot-video list: the type its
 * adapter hands its item actions to.
 */
public interface HotVideoDataCallback {
	void onItemClick(int position);
}
