/*
 * A Runnable that finishes the guide activity when it runs, reaching it through the listener's
 * parentListener.
 */
package com.leo.browser.setting;

/**
 * Closes the guide once its animation is over.
 */
final class GuideDismissTask implements Runnable {
    final DelayedAnimationListener listener;

    GuideDismissTask(DelayedAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.parentListener.activity.finish();
    }
}
