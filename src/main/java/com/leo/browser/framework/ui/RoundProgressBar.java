/*
 * Draws a ring whose coloured arc grows clockwise from the top as setProgress rises; each call to
 * setProgress redraws the view.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cool.coolbrowser.R;
import com.leo.browser.util.FileUtils;

/**
 * A progress ring: a grey circle with an arc over it for the progress, 0 to 100.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(FileUtils.dpToPx(6));
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by half the stroke width, because the stroke is centred on the oval and would
		// otherwise be clipped at the view's edges.
		float inset = paint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setColor(getResources().getColor(R.color.setting_round_progress_bg));
		canvas.drawOval(oval, paint);
		paint.setColor(getResources().getColor(R.color.setting_round_progress));
		// Starting at -90 degrees puts the arc's start at the top. The sweep is progress/100 of a
		// full circle, so 25 gives 90 degrees.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
	}
}
