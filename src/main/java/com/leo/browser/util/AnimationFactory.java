/*
 * Builds animation objects; each call returns a new one, so callers never share its state.
 */
package com.leo.browser.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Animations shared by the screens.
 */
public final class AnimationFactory {

	private AnimationFactory() {
	}

	/** The download icon pulses until its animation is cleared. */
	public static Animation createDownloadIconAnimation() {
		// Scales from 1 to 1.3 around the view's center; with REVERSE, each 250 ms pass alternates
		// between growing and shrinking, so a full pulse takes 500 ms.
		ScaleAnimation pulse = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(250);
		pulse.setRepeatCount(Animation.INFINITE);
		pulse.setRepeatMode(Animation.REVERSE);
		return pulse;
	}
}
