/*
 * An ImageButton that adds nothing; its constructor only hands the inflation arguments to
 * ImageButton.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An icon button of the toolbar.
 */
public class MaterialButton extends ImageButton {

	public MaterialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
