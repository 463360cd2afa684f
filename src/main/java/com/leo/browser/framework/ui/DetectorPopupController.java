/*
 * Shows a tappable "video found" hint over a web view; a tap closes it and opens DetectorActivity
 * for the page. show records the context and the page address that onClick later needs, so it must
 * run first. Before any show, dismiss does nothing and isShowing returns false.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.cool.coolbrowser.R;
import com.leo.browser.app.AppGlobals;
import com.leo.browser.detector.DetectorActivity;

/**
 * The "video found" hint over a web page; a tap opens the video list (DetectorActivity) of that
 * page, whose address goes in extra AppGlobals.EXTRA_URL.
 */
public class DetectorPopupController implements View.OnClickListener {

	private PopupWindow popup;

	private Context context;

	private String pageUrl;

	/** Shows the hint centred across the anchor web view, y pixels below its top (x is added). */
	public void show(Context context, View anchor, int x, int y) {
		this.context = context;
		// The anchor must be a WebView. Its address is read here, at show time, so the list opens
		// for the page shown when the hint appeared even if the page changes later.
		pageUrl = ((WebView) anchor).getUrl();
		View view = LayoutInflater.from(context).inflate(R.layout.web_popup_video_found, null);
		view.setOnClickListener(this);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Only the anchor's top on screen is used vertically: a top at 200 and y of 50 put the
		// hint 250 pixels down, centred, with x as a sideways shift from the centre.
		popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, location[1] + y);
	}

	public void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		context.startActivity(new Intent(context, DetectorActivity.class).putExtra(AppGlobals.EXTRA_URL, pageUrl));
	}
}
