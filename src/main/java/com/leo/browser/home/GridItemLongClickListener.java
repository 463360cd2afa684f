/*
 * Handles the first long click on the home site grid by switching the home view into edit mode.
 */
package com.leo.browser.home;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.util.EditModeHelper;

/**
 * A long click on the site grid starts its edit mode: delete badges, dragging, the finish button;
 * the gallery and the page stand still. clearWebItemDataEditStatus ends it.
 */
final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final LeoHomeView homeView;

	GridItemLongClickListener(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// While edit mode is already on, a further long press returns false and is left
		// unconsumed.
		if (homeView.isLongClick) {
			return false;
		}
		homeView.isLongClick = true;
		EditModeHelper.setWebItemEditMode(homeView.mWebItemList, homeView.mDragAdapter, true);
		homeView.delFinishButton.setVisibility(View.VISIBLE);
		homeView.mIndicator.setVisibility(View.GONE);
		homeView.mLittleView.setVisibility(View.GONE);
		// The gallery is locked, dragging is enabled and the scroll view is frozen, so a finger
		// drag moves cells rather than the page.
		homeView.mHomeGallery.setLock();
		homeView.mIconGridView.setEditor(true);
		homeView.mScrollView.setCanScroll(false);
		// mCanVibrate is cleared after one buzz, so later long clicks stay silent until something
		// sets it again.
		if (homeView.mCanVibrate) {
			homeView.mVibrator.vibrate(50);
			homeView.mCanVibrate = false;
		}
		return true;
	}
}
