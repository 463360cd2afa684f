/*
 * Builds a dialog with no title from hint_dialog. Callers wire both choice areas to one listener
 * and may swap in another body layout.
 */
package com.leo.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cool.coolbrowser.R;

/**
 * A hint with two choices, tv_left_area and tv_right_area, which both call the one button
 * listener. Its body is the Privacy Guard offer unless setContentLayout replaces it.
 */
public final class HintDialog extends Dialog {

	public HintDialog(Context context) {
		super(context);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hint_dialog);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		// One listener serves both areas, so it must tell them apart by the id of the clicked
		// view.
		findViewById(R.id.tv_left_area).setOnClickListener(listener);
		findViewById(R.id.tv_right_area).setOnClickListener(listener);
	}

	public void setContentLayout(int layoutResId) {
		ViewGroup content = (ViewGroup) findViewById(R.id.hint_content);
		// The old body is removed first, then the new layout is inflated straight into
		// hint_content.
		content.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, content, true);
	}
}
