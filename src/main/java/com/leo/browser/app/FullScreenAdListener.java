/*
 * Binds the shared ad listener to the full-screen ad; setReady writes one value into both
 * fullScreenAdLoaded and fullScreenAdReady, so this listener always changes the two together.
 */
package com.leo.browser.app;

import android.widget.ImageView;

import com.leo.browser.framework.ui.LeoTextView;

/**
 * Fills the full-screen ad's popup and marks it ready to show.
 */
final class FullScreenAdListener extends AdViewListener {

	FullScreenAdListener(final LeoBrowserActivity activity, final LeoTextView first, final LeoTextView second,
			final ImageView bigPicture, final ImageView icon) {
		super(activity, first, second, bigPicture, icon);
	}

	@Override
	void setReady(boolean ready) {
		activity.fullScreenAdLoaded = ready;
		activity.fullScreenAdReady = ready;
	}
}
