/*
 * Clears the download animation once it ends: when the animator set started by
 * SniffDownloadCallback finishes, every view in the activity's animation container is removed and
 * the container is hidden, so the flying icon leaves nothing behind.
 */
package com.leo.browser.detector;

import android.animation.Animator;
import android.view.View;

final class AnimationEndListener implements Animator.AnimatorListener {
    final SniffDownloadCallback parent;

    AnimationEndListener(SniffDownloadCallback sniffDownloadCallback) {
        this.parent = sniffDownloadCallback;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.parent.parent.owner.activity.animContainer.removeAllViews();
        this.parent.parent.owner.activity.animContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
