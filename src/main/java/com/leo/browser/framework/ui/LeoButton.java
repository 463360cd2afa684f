/*
 * A Button with no behaviour of its own; its constructor only passes the inflation arguments on.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's text button.
 */
public class LeoButton extends Button {

	public LeoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
