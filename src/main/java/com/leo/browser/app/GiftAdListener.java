/*
 * Binds the shared ad listener to the gift ad. setReady writes one value into both giftAdLoaded
 * and giftAdReady, so a failed load also clears a gift ad that loaded before.
 */
package com.leo.browser.app;

import android.widget.ImageView;

import com.leo.browser.framework.ui.LeoTextView;

/**
 * Fills the gift ad's popup and marks it ready to show.
 */
final class GiftAdListener extends AdViewListener {

	GiftAdListener(final LeoBrowserActivity activity, final LeoTextView first, final LeoTextView second,
			final ImageView bigPicture, final ImageView icon) {
		super(activity, first, second, bigPicture, icon);
	}

	@Override
	void setReady(boolean ready) {
		activity.giftAdLoaded = ready;
		activity.giftAdReady = ready;
	}
}
