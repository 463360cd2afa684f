/*
 * Tells the footer apart by position alone: any position at or past the list size is not a row.
 * Rows open their url through onAnimationStart while EditModeHelper.isMostEditMode is off.
 */
package com.leo.browser.home;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.home.model.WebItem;
import com.leo.browser.util.EditModeHelper;

/** A row of the most visited list opens its site, except in edit mode; the footer opens nothing. */
final class MostVisitItemClickListener implements AdapterView.OnItemClickListener {

	final LeoHomeView homeView;

	MostVisitItemClickListener(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position < homeView.mMostVisitWebList.size() && !EditModeHelper.isMostEditMode) {
			homeView.onAnimationStart(((WebItem) homeView.mMostVisitWebList.get(position)).url);
		}
	}
}
