/*
 * Handler that redraws the skin background and then the home view's back image on every message,
 * whatever its content.
 */
package com.leo.browser.app;

import android.os.Handler;
import android.os.Message;

final class InitBackImageHandler extends Handler {
	final LeoBrowserActivity activity;

	InitBackImageHandler(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(final Message msg) {
		// The skin background is refreshed first, and the home back image is initialised after it.
		this.activity.refreshSkinBackground();
		this.activity.browserController.getHomeView().initBackImage();
		super.handleMessage(msg);
	}

}
