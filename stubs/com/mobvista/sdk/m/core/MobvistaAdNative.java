package com.mobvista.sdk.m.core;

import android.view.View;

import com.mobvista.sdk.m.core.entity.Campaign;

import java.util.List;

/**
 * Stand-in for the Mobvista ad SDK's native-ad controller: every load reports "no ad"
 * through the listener's error callback; views are not tracked.
 */
public final class MobvistaAdNative {

	/** Told the result of a load: an ad to show, or why there is none. */
	public interface NativeAdListener {
		void onAdLoaded(Campaign campaign);

		void onAdLoadError(String message);
	}

	MobvistaAdNative() {
	}

	public void loadAd(NativeAdListener listener) {
		listener.onAdLoadError("no ad");
	}

	public void registerView(View view, List<View> clickableViews) {
	}

	public void release() {
	}
}
