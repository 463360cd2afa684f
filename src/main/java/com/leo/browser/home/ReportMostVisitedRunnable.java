/*
 * Sends one home_most_visited event per item of mMostVisitWebList, with the item's url as the
 * value; an empty list sends nothing.
 */
package com.leo.browser.home;

import com.leo.browser.home.model.WebItem;
import com.leo.browser.sdk.Statistics;

/** Reports each site of the most visited list. */
final class ReportMostVisitedRunnable implements Runnable {

	final LeoHomeView homeView;

	ReportMostVisitedRunnable(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void run() {
		for (Object item : homeView.mMostVisitWebList) {
			Statistics.onEvent(homeView.mContext, "home_most_visited", ((WebItem) item).url);
		}
	}
}
