/*
 * Draws mPageCount grey dots spaced evenly across the width, then a blue focus dot at mFocus on
 * top. mFocus is set either from a whole page index or from a scroll fraction.
 */
package com.leo.browser.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The page dots under the home gallery. The focus dot follows the gallery while it scrolls.
 */
class IndicatorView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mPageCount;
	/** Where the focus dot is, in pages: 0.5 is halfway between the first and second dot. */
	private float mFocus;

	IndicatorView(Context context, int pageCount, int curIndex) {
		super(context);
		mPageCount = pageCount;
		mFocus = curIndex;
	}

	/** fraction is the gallery's scroll position over its total width, 0 to 1. */
	void setFocusChangeX(float fraction) {
		// With 3 pages, a fraction of 1/3 gives mFocus 1, the second dot; values in between place
		// the dot between two dots.
		mFocus = fraction * mPageCount;
		invalidate();
	}

	void setCurIndex(int index) {
		mFocus = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, 300 px wide with 3 pages gives a step of 100 and dots at 50, 150 and 250;
		// mFocus 1.5 draws the focus dot at 200.
		float step = getWidth() / (float) mPageCount;
		float y = getHeight() / 2f;
		// A quarter of the smaller of the slot width and the height keeps each dot inside its
		// slot.
		float radius = Math.min(step, getHeight()) / 4f;
		mPaint.setColor(0xFFCCCCCC);
		for (int i = 0; i < mPageCount; i++) {
			canvas.drawCircle(step * (i + 0.5f), y, radius, mPaint);
		}
		mPaint.setColor(0xFF079AE6);
		canvas.drawCircle(step * (mFocus + 0.5f), y, radius, mPaint);
	}
}
