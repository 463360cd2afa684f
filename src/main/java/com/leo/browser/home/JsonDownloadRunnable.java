/*
 * Calls the home view's downLoadFile with the feed address, the temp file name video.tmp and the
 * request source, on whatever thread runs this.
 */
package com.leo.browser.home;

/** Downloads the hot-video feed on its own thread. */
final class JsonDownloadRunnable implements Runnable {

	/** The hot-video feed, JSON {"key", "videos": [...]}. */
	static final String HOT_VIDEO_URL = "http://api.vendor.example/hotvideo";

	final LeoHomeView homeView;
	final int requestSource;

	JsonDownloadRunnable(LeoHomeView homeView, int requestSource) {
		this.homeView = homeView;
		this.requestSource = requestSource;
	}

	public void run() {
		homeView.downLoadFile(HOT_VIDEO_URL, "video.tmp", homeView.mContext, requestSource);
	}
}
