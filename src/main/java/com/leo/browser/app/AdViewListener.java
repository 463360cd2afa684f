/*
 * Shared NativeAdListener for the two ad popups. onAdLoaded copies the campaign's name and
 * description into the two text views and asks the image loader to display its picture and icon.
 * It then calls the subclass's setReady, which writes the matching pair of flags on the activity.
 */
package com.leo.browser.app;

import android.widget.ImageView;

import com.leo.browser.framework.ui.LeoTextView;
import com.leo.imageloader.ImageLoader;
import com.leo.imageloader.ImageOptionsBuilder;
import com.mobvista.sdk.m.core.MobvistaAdNative;
import com.mobvista.sdk.m.core.entity.Campaign;

/**
 * Fills an ad popup with the loaded ad (name, description, picture, icon) and marks the ad ready
 * to show; a failed load leaves it unready.
 */
abstract class AdViewListener implements MobvistaAdNative.NativeAdListener {
	final LeoBrowserActivity activity;
	final LeoTextView first;
	final LeoTextView second;
	final ImageView bigPicture;
	final ImageView icon;

	AdViewListener(final LeoBrowserActivity activity, final LeoTextView first, final LeoTextView second,
			final ImageView bigPicture, final ImageView icon) {
		this.activity = activity;
		this.first = first;
		this.second = second;
		this.bigPicture = bigPicture;
		this.icon = icon;
	}

	/** Sets the activity's loaded and ready flags of this ad. */
	abstract void setReady(boolean ready);

	public final void onAdLoaded(final Campaign campaign) {
		first.setText(campaign.getAppName());
		second.setText(campaign.getAppDesc());
		ImageLoader.getInstance().displayImage(campaign.getImageUrl(), bigPicture, new ImageOptionsBuilder().build());
		ImageLoader.getInstance().displayImage(campaign.getIconUrl(), icon, new ImageOptionsBuilder().build());
		// Ready is set right after both display calls are issued, whatever the image loads do
		// afterwards.
		setReady(true);
	}

	public final void onAdLoadError(final String message) {
		// A failed load clears both flags, so an ad that loaded earlier no longer counts as
		// showable.
		setReady(false);
	}
}
