/*
 * Lays its children side by side, each the gallery's full size, and shows one by setting scrollX
 * to the screen index times the width. A touch drag moves scrollX directly. On release,
 * snapToScreen animates to the nearest screen, or to the next or previous one after a fast fling.
 * Every scroll change goes to the listener. A screen change is reported at once, and again when
 * the snap completes. setLock turns off all touch handling.
 */
package com.leo.browser.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.leo.browser.framework.ui.HomeViewListener;

/**
 * Horizontal pager of the home page's full-width screens. A swipe moves to the next or previous
 * screen; while locked (edit mode) it cannot be swiped. Scrolling and screen changes are reported
 * to the HomeViewListener.
 */
class LeoHomeGallery extends ViewGroup implements ValueAnimator.AnimatorUpdateListener {

	/** Pixels per second a fling needs to move one screen on. */
	private static final int SNAP_VELOCITY = 600;

	/**
	 * The running snap animation; null until the first animated snap.
	 */
	private ValueAnimator mAnimator;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private HomeViewListener mListener;
	private int mCurScreen;
	private boolean mLocked;
	/**
	 * Last touch x. It is used to spot a drag in onInterceptTouchEvent and as the base of each
	 * move in onTouchEvent.
	 */
	private float mLastX;
	private float mLastY;

	LeoHomeGallery(Context context, int curScreen) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mCurScreen = curScreen;
	}

	void setHomeGalleryListener(HomeViewListener listener) {
		mListener = listener;
	}

	void setDefaultScreen(int screen) {
		mCurScreen = screen;
		// Before layout getWidth() is 0, so this scrolls to 0, but onLayout's first pass then
		// scrolls to mCurScreen.
		scrollTo(screen * getWidth(), 0);
	}

	int getCurScreen() {
		return mCurScreen;
	}

	void setLock() {
		mLocked = true;
	}

	void setUntLock() {
		mLocked = false;
	}

	/** Moves to the screen, at once when immediate is set, else scrolling there. */
	void snapToScreen(int screen, boolean immediate) {
		// A new snap replaces a running one, and the cancelled one never reports completion.
		if (isSnapping()) {
			mAnimator.cancel();
		}
		// Clamped to the children: with 3 children, 5 becomes 2 and -1 becomes 0; with no children
		// the result is 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = screen * getWidth() - getScrollX();
		// The change is reported before any scrolling. onGalleryScreenChangeComplete follows once
		// the scroll ends.
		if (screen != mCurScreen) {
			mCurScreen = screen;
			if (mListener != null) {
				mListener.onGalleryScreenChanged(getChildAt(screen), screen);
			}
		}
		// With delta 0 there is nothing to animate, but completion is still reported.
		if (immediate || delta == 0) {
			scrollTo(screen * getWidth(), 0);
			onSnapComplete();
		} else {
			// For example, width 1000, scrollX 1400 and screen 2 animate from 1400 to 2000 over
			// 300 ms, each frame applied in onAnimationUpdate.
			mAnimator = ValueAnimator.ofInt(getScrollX(), screen * getWidth()).setDuration(300);
			mAnimator.addUpdateListener(this);
			mAnimator.addListener(new AnimatorListenerAdapter() {
				// A cancelled animator still receives onAnimationEnd, so this flag stops a
				// replaced snap from reporting completion.
				private boolean cancelled;

				@Override
				public void onAnimationCancel(Animator animation) {
					cancelled = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (!cancelled) {
						onSnapComplete();
					}
				}
			});
			mAnimator.start();
		}
	}

	private boolean isSnapping() {
		return mAnimator != null && mAnimator.isRunning();
	}

	private void onSnapComplete() {
		if (mListener != null) {
			mListener.onGalleryScreenChangeComplete(getChildAt(mCurScreen), mCurScreen);
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		scrollTo((Integer) animation.getAnimatedValue(), 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollXChanged(l);
			// l is the new scrollX. The difference from the previous value is negative when moving
			// back toward screen 0.
			mListener.onXChange(l - oldl);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each child gets exactly the gallery's size, so one screen fills the view.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans from i times width to (i + 1) times width; with width 1000, child 2
			// covers 2000 to 3000.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// After a size change, scrollX is realigned to the current screen; a running snap is left
		// to finish on its own target.
		if (changed && !isSnapping()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	/** Takes over a horizontal move of more than the touch slop from the screens. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mLocked) {
			// While locked, the children receive every touch.
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
			mLastY = ev.getY();
			// Taking the gesture during a snap lets onTouchEvent's DOWN cancel the animation, so
			// the finger catches the moving screen.
			return isSnapping();
		}
		float dx = Math.abs(ev.getX() - mLastX);
		// A move counts as a swipe only past the touch slop and only when more sideways than
		// vertical, so vertical moves stay with the screen.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastY)) {
			// Reset here so the first move onTouchEvent handles does not jump by the slop
			// distance.
			mLastX = ev.getX();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLocked) {
			return false;
		}
		// Obtained lazily, because after an intercept the first event here is a MOVE, not a DOWN.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isSnapping()) {
				mAnimator.cancel();
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int max = (getChildCount() - 1) * getWidth();
			// A finger moving left scrolls right: mLastX 500, x 450 and scrollX 1000 give 1050,
			// which is then clamped between 0 and the last screen's start.
			int x = getScrollX() + (int) (mLastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, max)), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			// Picks the screen under the view's centre: width 1000 and scrollX 1400 give 1900 /
			// 1000 = 1; scrollX 1600 gives 2. Math.max(1, ...) avoids dividing by zero when the
			// width is 0.
			int screen = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
			// A fling over 600 px/s overrides that choice. Positive velocity, a finger moving
			// right, goes back one from mCurScreen, and negative goes on one; snapToScreen clamps
			// the result.
			if (velocity > SNAP_VELOCITY) {
				screen = mCurScreen - 1;
			} else if (velocity < -SNAP_VELOCITY) {
				screen = mCurScreen + 1;
			}
			snapToScreen(screen, false);
			// Each gesture gets a fresh tracker, which is recycled here.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
