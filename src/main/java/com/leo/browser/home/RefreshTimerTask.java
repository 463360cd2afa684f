/*
 * A Timer calls run on its own thread, so the task reposts itself to mHandler until it runs on the
 * main looper. Only there is mRefreshLayout made clickable.
 */
package com.leo.browser.home;

import android.os.Looper;

import java.util.TimerTask;

/** Makes the hot-video refresh button clickable again, on the UI thread. */
final class RefreshTimerTask extends TimerTask {

	final LeoHomeView homeView;

	RefreshTimerTask(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void run() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			homeView.mRefreshLayout.setClickable(true);
		} else {
			homeView.mHandler.post(this);
		}
	}
}
