/*
 * When the parent's layout animation ends, posts a GuideDismissTask built with this listener onto
 * that layout, to run 300 ms later.
 */
package com.leo.browser.setting;

import android.view.animation.Animation;

final class DelayedAnimationListener extends AnimationListenerAdapter {
    final LayoutScaleAnimationListener parentListener;

    DelayedAnimationListener(LayoutScaleAnimationListener listener) {
        super();
        this.parentListener = listener;
    }

    public final void onAnimationEnd(Animation animation) {
        this.parentListener.layout.postDelayed(new GuideDismissTask(this), 300);
    }
}
