/*
 * A ScrollView that setCanScroll can switch off. While off, it neither intercepts nor scrolls, so
 * every touch reaches the child views.
 */
package com.leo.browser.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scrolling screen of the site grid. It stands still while the grid is edited, so a finger
 * moving over the grid drags a cell.
 */
public class MyScrollView extends ScrollView {

	private DragGridView mDragGridView;
	private boolean mCanScroll = true;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setDragGridView(DragGridView gridView) {
		mDragGridView = gridView;
	}

	void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The flag is tested first, so when it is off the ScrollView never sees the event and
		// starts no drag.
		return mCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onTouchEvent(ev);
	}
}
