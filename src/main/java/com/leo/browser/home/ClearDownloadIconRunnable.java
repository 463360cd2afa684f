/*
 * Holds the home view and, when run, stops the animation on its mDownloadIcon.
 */
package com.leo.browser.home;

/** Runs on the UI thread: clears the download icon's animation. */
final class ClearDownloadIconRunnable implements Runnable {

	final LeoHomeView homeView;

	ClearDownloadIconRunnable(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void run() {
		homeView.mDownloadIcon.clearAnimation();
	}
}
