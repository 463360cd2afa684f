/*
 * Chains the guide animations: when the first animation ends, the layout grows from nothing to
 * full size while fading in over one second, and the end of that set hands off to
 * DelayedAnimationListener.
 */
package com.leo.browser.setting;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

final class LayoutScaleAnimationListener extends AnimationListenerAdapter {
    final GooglePlayGuideActivity activity;
    final LinearLayout           layout;

    LayoutScaleAnimationListener(GooglePlayGuideActivity owner, LinearLayout linearLayout) {
        this.activity = owner;
        this.layout = linearLayout;
    }

    public final void onAnimationEnd(Animation animation) {
        // Pivot values are absolute pixels at the layout's center, halved with integer division,
        // so a 721-pixel-wide layout pivots at x 360.
        ScaleAnimation scaleLayout = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                this.layout.getWidth() / 2, this.layout.getHeight() / 2);
        AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet set = new AnimationSet(true);
        set.setDuration(1000);
        set.addAnimation(scaleLayout);
        set.addAnimation(fadeAnim);
        set.setAnimationListener(new DelayedAnimationListener(this));
        this.layout.startAnimation(set);
    }
}
