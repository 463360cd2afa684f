/*
 * Runs on the Timer's own thread and only calls the home view's clearDownloadIconAnimation from
 * there.
 */
package com.leo.browser.home;

import java.util.TimerTask;

/** Ends the download icon's animation. */
final class DownloadIconTimerTask extends TimerTask {

	final LeoHomeView homeView;

	DownloadIconTimerTask(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void run() {
		homeView.clearDownloadIconAnimation();
	}
}
