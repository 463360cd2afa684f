/*
 * Finishes the edit-bar slide started by ImageDownloadFragment.toggleEditMode: it clears the held
 * animation and sets the bar states for the mode that was just left.
 */
package com.leo.browser.download;

import android.view.View;
import android.view.animation.Animation;

/**
 * 执行动画
 *
 */
final class EditBarAnimationListener implements Animation.AnimationListener {

	final ImageDownloadFragment fragment;
	// 编辑还是显示图片
	final boolean editing;

	EditBarAnimationListener(ImageDownloadFragment fragment, boolean editing) {
		this.fragment = fragment;
		this.editing = editing;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		// 清除动画
		fragment.animationLayout.clearAnimation();

		int visibility = 0;
		// editing holds the mode before the toggle, so false means edit mode was just entered and
		// the selection bar gets GONE while the status layout is shown; true means edit mode was
		// left, so the counts refresh and the bar returns.
		if (!editing) {
			visibility = View.GONE;
		} else {
			// 更新图片数量显示
			fragment.updateSizeText();
			// 设置数据空时 字样提示显示隐藏
			fragment.updateEmptyView();
			visibility = View.VISIBLE;
		}
		fragment.editStatusLayout.setVisibility(editing ? View.GONE
				: View.VISIBLE);

		// 通知底部bar显示状态
		if (fragment.selectionListener != null) {
			fragment.selectionListener.setBarVisibility(visibility);
		}
		// 通知gradview更新
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
