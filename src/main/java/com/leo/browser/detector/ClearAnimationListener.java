/*
 * Does the same cleanup for the animation that DownloadStartCallback starts after a confirmed
 * first download. When it ends, the listener empties the activity's animation container and hides
 * it, reaching the activity through the confirm listener and the click listener.
 */
package com.leo.browser.detector;

import android.animation.Animator;
import android.view.View;

final class ClearAnimationListener implements Animator.AnimatorListener {
    final DownloadStartCallback parent;

    ClearAnimationListener(DownloadStartCallback downloadStartCallback) {
        this.parent = downloadStartCallback;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.parent.parent.parent.owner.activity.animContainer.removeAllViews();
        this.parent.parent.parent.owner.activity.animContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
