/*
 * A plain ImageView with no drawing of its own; any round shape must come from the image it is
 * given.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round icon, such as the close button of an ad popup; the round look comes from its image.
 */
public class CircleImageView extends ImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
