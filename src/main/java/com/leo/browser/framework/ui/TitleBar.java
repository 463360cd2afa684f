/*
 * Builds its three text views in code rather than from a layout: a back label on the left, a title
 * that takes the spare width, and an option label on the right. Tapping the back label finishes
 * the hosting activity, so the bar must be created with an Activity context. The background can be
 * a colour or a bitmap skin, set at any time.
 */
package com.leo.browser.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.util.FileUtils;

/**
 * A screen's title bar: a back button (hidden until openBackView), the title and an option
 * button on the right.
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

	private final TextView backView;
	private final TextView titleView;
	private final TextView optionView;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(FileUtils.getTitleBarHeight(context));
		setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
		// Children are added in order, so the back label ends up leftmost and the option label
		// rightmost.
		backView = addText(R.string.title_bar_back, 0);
		backView.setVisibility(View.GONE);
		backView.setOnClickListener(this);
		titleView = addText(0, 1);
		optionView = addText(0, 0);
		optionView.setVisibility(View.GONE);
	}

	/**
	 * Creates one label with white text, 18 sp size and 12 dp padding on all sides, and appends
	 * it. A weight above 0 sets its width to 0 so it takes its share of the leftover space.
	 */
	private TextView addText(int textId, float weight) {
		TextView view = new TextView(getContext());
		// A resource id of 0 means the label starts without text.
		if (textId != 0) {
			view.setText(textId);
		}
		// Dimmed while disabled.
		view.setTextColor(new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, {} },
				new int[] { 0x80FFFFFF, 0xFFFFFFFF }));
		view.setTextSize(18);
		int padding = FileUtils.dpToPx(12);
		view.setPadding(padding, padding, padding, padding);
		addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, weight));
		return view;
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/** Shows the back button, which closes the screen. */
	public void openBackView() {
		backView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the back label has this listener, so any click that arrives here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		((Activity) getContext()).finish();
	}

	public void setTitleBarColor(int color) {
		setBackgroundColor(color);
	}

	public void setTitleBarSkin(Bitmap bitmap) {
		setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	/** The option button; hidden until a screen gives it a text or sets it visible. */
	public TextView getOptionView() {
		return optionView;
	}

	/**
	 * Takes a View visibility constant, such as View.VISIBLE or View.GONE.
	 */
	public void setOptionImageVisibility(int visibility) {
		optionView.setVisibility(visibility);
	}
}
