package com.leo.base.callback;

import android.view.View;

/**
 * Stand-in for the maker's base library callback of the home-page video-tube grid: the type its
 * adapter hands its item actions to.
 */
public interface VideoTubeDataCallback {
	void onItemClick(int position);

	void onItemLongClick(View view, int position);
}
