/*
 * Applies download results to the home view on the looper this handler was made on. A new list
 * refills mHotVideoList in place, so the same list object stays in use. The grid adapter is
 * notified even when obj is null.
 */
package com.leo.browser.home;

import android.os.Handler;
import android.os.Message;

import com.leo.browser.util.Logger;

import java.util.List;

/**
 * Results of the hot-video feed download: what 1 = the list was read again (obj: the new list,
 * or null to keep the shown one), -1 = the download failed; arg1 = 0 from the start, 1 from the
 * refresh button.
 */
final class HomeHandler extends Handler {

	final LeoHomeView homeView;

	HomeHandler(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (msg.obj != null) {
				homeView.mHotVideoList.clear();
				homeView.mHotVideoList.addAll((List) msg.obj);
			}
			homeView.mHotVideoAdapter.notifyDataSetChanged();
			// Fetches the thumbnails the new list lacks, as a window focus change does.
			homeView.onWindowFocusChanged(homeView.hasWindowFocus());
		} else if (msg.what == -1) {
			Logger.debug("HOME", "hot video download failed, arg1 " + msg.arg1);
		}
	}
}
