/*
 * Reports the start of a download begun directly from a sniffed item and plays the feedback
 * animation. A copy of the download button appears over the tapped view, shrinks to half size
 * while sliding toward the lower right for 500 ms, then fades out over 200 ms.
 * AnimationEndListener clears the animation container when the whole sequence ends.
 */
package com.leo.browser.detector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.coolbrowser.R;
import com.leo.common.callback.Callback;
import com.leo.browser.util.FileUtils;
import com.leo.browser.sdk.Statistics;

final class SniffDownloadCallback implements Callback {
    final SniffClickListener parent;
    final View view;

    SniffDownloadCallback(SniffClickListener sniffClickListener, View view) {
        this.parent = sniffClickListener;
        this.view = view;
    }

    @Override
    public final void onComplete() {
        Statistics.report(this.parent.owner.activity, "sniff", "download_begin");
        // The animation needs the activity's container; without it only the report is sent.
        if (this.parent.owner.activity.animContainer != null) {
            this.parent.owner.activity.animContainer.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            this.view.getLocationOnScreen(location);
            int x = location[0];
            // Screen y minus the status bar height gives the top margin inside the container, so
            // the copy starts where the tapped view is.
            int top = location[1] - FileUtils.getStatusBarHeight(this.parent.owner.activity);
            // For example, a 120 px wide view at x 300 on a 720 px screen moves 720 - 300 - 180 =
            // 240 px right, leaving its left edge 1.5 widths from the right edge.
            int translationX = (FileUtils.getScreenWidth(this.parent.owner.activity) - x) - ((this.view.getWidth() * 3) / 2);
            // Height works the same way from the uncorrected screen y: a 120 px tall view at y
            // 1000 on a 1280 px screen moves 1280 - 1000 - 180 = 100 px down.
            int translationY = ((FileUtils.getScreenHeight(this.parent.owner.activity) - location[1]) - ((this.view.getHeight() * 3) / 2));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(x, top, 0, 0);
            ImageView imageView = new ImageView(this.parent.owner.activity);
            imageView.setImageResource(R.drawable.detector_download_button_normal);
            imageView.setLayoutParams(layoutParams);
            this.parent.owner.activity.animContainer.addView(imageView);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.5f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.5f);
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(imageView, "translationX", (float) translationX);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(imageView, "translationY", (float) translationY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator);
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorSet sequence = new AnimatorSet();
            // play(...).after(...) makes the fade follow the move, so the sequence ends only when
            // both are done.
            sequence.play(fadeAnimator).after(animatorSet);
            sequence.start();
            sequence.addListener(new AnimationEndListener(this));
        }
    }
}
