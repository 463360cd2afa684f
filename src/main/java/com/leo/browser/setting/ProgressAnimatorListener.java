/*
 * Copies a ValueAnimator's float value into a RoundProgressBar as an int. When the value reaches
 * 100, it tells CleanDataActivity the progress has finished and shows the cleaned icon.
 */
package com.leo.browser.setting;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.leo.browser.framework.ui.RoundProgressBar;

final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final CleanDataActivity activity;
    final RoundProgressBar progressBar;
    final ImageView imageView;

    ProgressAnimatorListener(CleanDataActivity activity, RoundProgressBar progressBar, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = ((Float) animator.getAnimatedValue()).floatValue();
        // The cast truncates, so 99.7 shows as 99.
        this.progressBar.setProgress(((int) value));
        // Exact float comparison: only a frame whose value is exactly 100f triggers completion, so
        // an animator that ends at any other value never reaches it.
        if(value == 100f) {
            this.activity.onProgressFinished(this.progressBar, true);
            this.activity.showCleanedIcon(this.imageView);
        }
    }
}
