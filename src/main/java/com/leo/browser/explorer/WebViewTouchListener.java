/*
 * Feeds each touch on the web view to a gesture detector and turns a long press into a call to
 * longPressAction with the press point.
 */
package com.leo.browser.explorer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the web view's touches for a long press; the web view still handles every touch.
 */
final class WebViewTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	final LeoWebview webview;

	private final GestureDetector detector;

	WebViewTouchListener(LeoWebview webview) {
		this.webview = webview;
		// This listener serves as the detector's callback, so onLongPress below is called from the
		// detector.
		detector = new GestureDetector(webview.getContext(), this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		// False leaves the event unconsumed, so the web view still gets it.
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		webview.longPressAction((int) e.getX(), (int) e.getY());
	}
}
