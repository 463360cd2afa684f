/*
 * Measures as tall as all its rows need instead of scrolling itself.
 */
package com.leo.browser.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that lays out all its rows at once, for the home page's scrolling screen.
 */
public class HotVideoGridView extends GridView {

	public HotVideoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes GridView measure every row and take their total height.
		// The shift keeps the size within MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
