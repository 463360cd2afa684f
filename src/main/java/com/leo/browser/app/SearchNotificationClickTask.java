/*
 * Runnable run after a click on the notification search box. It sets web search, records
 * statistics, and then acts on activity.trendKey.
 */
package com.leo.browser.app;

import com.leo.browser.framework.ui.SearchType;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.trends.TrendsDao;

final class SearchNotificationClickTask implements Runnable {

	final LeoBrowserActivity activity;

	SearchNotificationClickTask(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.addressBar.mSearchType = SearchType.web;
		Statistics.onEvent(activity.getApplicationContext(), "search_noti_click", "通知栏快捷搜索框");
		Statistics.onEvent(activity.getApplicationContext(), "open", "search_notic");
		// This flag is set before branching, so it holds even when trendKey is null and neither
		// branch runs.
		activity.noEnterAddressBox = true;

		// A non-empty trend keyword is counted and marked shown in TrendsDao so it is not offered
		// again.
		if (activity.trendKey != null && !"".equals(activity.trendKey)) {
			Statistics.onEvent(activity, "Search_keyword", activity.trendKey);
			Statistics.onEvent(activity, "Search_Bar", "keyword_click");
			TrendsDao.getInstance();
			TrendsDao.markShown(activity.trendKey);
		} else {
			// Only an empty string, not null, opens the address-bar search. A null trendKey does
			// nothing after the statistics above.
			if (activity.trendKey != null && activity.trendKey.equals("")) {
				activity.addressBar.invokeSearch4NotifiationBar();
				BrowserFacade.getInstance().getDelegate().getHomeView().notifiactionEnterAddressBox();
			}
		}
	}
}
