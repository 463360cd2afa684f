/*
 * Applies a visibility to a view around its slide animation, at the start when showOnEnd is false
 * and at the end when it is true, then releases the fragment's animating lock.
 */
package com.leo.browser.download;

import android.view.View;
import android.view.animation.Animation;

/**
 * 设置view 动画效果
 *
 */
final class ViewVisibilityAnimationListener implements Animation.AnimationListener {

	final ImageDownloadFragment fragment;
	// 动画结束时还是开始时设置可见性
	final boolean showOnEnd;
	// 要操作的view
	final View view;
	// view 具体操作
	final int visibility;

	ViewVisibilityAnimationListener(ImageDownloadFragment fragment,
			boolean showOnEnd, View view, int visibility) {
		this.fragment = fragment;
		this.showOnEnd = showOnEnd;
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Clearing the filled-after animation first puts the view back in its laid-out place
		// before the visibility changes.
		view.clearAnimation();

		if (showOnEnd) {
			// 隐藏
			view.setVisibility(visibility);
		}
		// This is the only place animating is reset, so toggleEditMode stays locked until this
		// slide ends.
		fragment.animating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (!showOnEnd) {
			// 显示
			view.setVisibility(visibility);
		}
	}
}
