package com.mobvista.sdk.m.core;

/**
 * Stand-in for the Mobvista ad SDK's ad-wall controller: there is no wall to preload.
 */
public final class MobvistaAdWall {

	MobvistaAdWall() {
	}

	public void preloadWall() {
	}
}
