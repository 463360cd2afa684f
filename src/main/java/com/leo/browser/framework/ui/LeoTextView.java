/*
 * A TextView with no behaviour of its own; the constructor only passes the inflation arguments on.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, used in its layouts.
 */
public class LeoTextView extends TextView {

	public LeoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
