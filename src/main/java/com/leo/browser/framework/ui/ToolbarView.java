/*
 * A LinearLayout with no behaviour of its own; the constructor only passes the inflation arguments
 * on.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The browser screen's bottom bar; it holds the five toolbar buttons.
 */
public class ToolbarView extends LinearLayout {

	public ToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
