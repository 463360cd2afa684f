/*
 * Rechecks the network on each broadcast it receives and pushes the result to every open tab, not
 * only the shown one, so background pages get it too.
 */
package com.leo.browser.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.leo.browser.framework.BrowserTab;
import com.leo.browser.util.FileUtils;

final class ConnectivityChangeReceiver extends BroadcastReceiver {
	final LeoBrowserActivity activity;

	ConnectivityChangeReceiver(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tells every tab's page whether the network is up (the page's navigator.onLine).
	 */
	public final void onReceive(final Context context, final Intent intent) {
		// Read once per broadcast rather than once per tab, so all tabs get the same value.
		final boolean available = FileUtils.isNetworkAvailable(context);
		for (BrowserTab tab : activity.browserController.getTabs()) {
			tab.getWebView().setNetworkAvailable(available);
		}
	}
}
