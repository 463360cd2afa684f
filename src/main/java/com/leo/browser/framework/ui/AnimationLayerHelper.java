/*
 * Keeps one shared instance, created on first call under the class lock so concurrent first calls
 * get the same object. The layer is whatever setAnimationLayer last stored, and it is null until
 * that is called.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Holds the browser screen's top layer, over every other view, where animations are played.
 */
public final class AnimationLayerHelper {

	private static AnimationLayerHelper instance;

	private RelativeLayout animationLayer;

	private AnimationLayerHelper() {
	}

	public static synchronized AnimationLayerHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AnimationLayerHelper();
		}
		return instance;
	}

	public void setAnimationLayer(RelativeLayout animationLayer) {
		this.animationLayer = animationLayer;
	}
}
