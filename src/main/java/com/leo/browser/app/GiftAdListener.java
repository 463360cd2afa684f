package com.leo.browser.app;

import android.widget.ImageView;

import com.leo.browser.framework.ui.LeoTextView;
import com.leo.imageloader.ImageLoader;
import com.leo.imageloader.ImageOptionsBuilder;
import com.mobvista.sdk.m.core.MobvistaAdNative;
import com.mobvista.sdk.m.core.entity.Campaign;

/**
 * Fills the gift ad's popup with the loaded ad (name, description, picture, icon) and marks it ready to
 * show; a failed load leaves it unready.
 */
final class GiftAdListener implements MobvistaAdNative.NativeAdListener {
	final LeoBrowserActivity activity;
	final LeoTextView first;
	final LeoTextView second;
	final ImageView bigPicture;
	final ImageView icon;

	GiftAdListener(final LeoBrowserActivity activity, final LeoTextView first, final LeoTextView second,
			final ImageView bigPicture, final ImageView icon) {
		this.activity = activity;
		this.first = first;
		this.second = second;
		this.bigPicture = bigPicture;
		this.icon = icon;
	}

	public final void onAdLoaded(final Campaign campaign) {
		first.setText(campaign.getAppName());
		second.setText(campaign.getAppDesc());
		ImageLoader.getInstance().displayImage(campaign.getImageUrl(), bigPicture, new ImageOptionsBuilder().build());
		ImageLoader.getInstance().displayImage(campaign.getIconUrl(), icon, new ImageOptionsBuilder().build());
		activity.giftAdLoaded = true;
		activity.giftAdReady = true;
	}

	public final void onAdLoadError(final String message) {
		activity.giftAdLoaded = false;
		activity.giftAdReady = false;
	}
}
