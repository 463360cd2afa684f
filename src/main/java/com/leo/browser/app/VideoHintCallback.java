/*
 * Carries a finished video's path from DownloadTaskBroadcastReceiver to the dialog's answer;
 * hiding the video ends the flow with no popup.
 */
package com.leo.browser.app;

import com.leo.browser.download.privacyguard.ResultCallback;

/** Answer to the offer to hide a finished video: a kept video gets the download-finished popup. */
final class VideoHintCallback implements ResultCallback {

	final LeoBrowserActivity activity;
	final String path;

	VideoHintCallback(final LeoBrowserActivity activity, final String path) {
		this.activity = activity;
		this.path = path;
	}

	public final void onResult(final boolean hidden) {
		if (!hidden) {
			activity.showDownloadFinishedPopup(path);
		}
	}
}
