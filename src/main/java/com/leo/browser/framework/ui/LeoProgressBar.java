/*
 * A horizontal ProgressBar that takes page-load progress through ProgressListener and shows it.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.leo.browser.notify.ProgressListener;

/**
 * The thin bar under the address bar that shows how far the shown page has loaded.
 */
public class LeoProgressBar extends ProgressBar implements ProgressListener {

	public LeoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		// The scale is in per cent: a reported 45 fills 45 of the bar's 100 steps.
		setMax(100);
	}

	@Override
	public void onProgressChanged(int progress) {
		setProgress(progress);
	}
}
