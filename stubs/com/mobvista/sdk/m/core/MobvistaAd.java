package com.mobvista.sdk.m.core;

import android.app.Activity;

/**
 * Stand-in for the Mobvista ad SDK's entry point: makes the native-ad and ad-wall
 * controllers. No ad service is reached; every controller answers "no ad".
 */
public final class MobvistaAd {

	private MobvistaAd() {
	}

	public static MobvistaAdNative newNativeController(Activity activity, String unitId, String placementId) {
		return new MobvistaAdNative();
	}

	public static MobvistaAdWall newAdWallController(Activity activity, String unitId, String placementId) {
		return new MobvistaAdWall();
	}
}
