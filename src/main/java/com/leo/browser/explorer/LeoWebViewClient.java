/*
 * Passes every page event on to the LeoWebview it is attached to, which must therefore be a
 * LeoWebview. When a load fails it lays an error view over the web view and remembers the failing
 * address in errorUrl. Starting a different page, a new error, or loadPendingUrl removes that
 * view, so at most one error view is ever shown.
 */
package com.leo.browser.explorer;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cool.coolbrowser.R;
import com.leo.browser.app.LeoBrowserActivity;

/**
 * Hands the page events to the LeoWebview and covers a page that failed to load with an error
 * view whose buttons go back or load the page again.
 */
public class LeoWebViewClient extends WebViewClient {

	/** The page that failed to load, while its error view is shown. */
	String errorUrl;

	/**
	 * Shown only while errorUrl is set; clearError resets both together.
	 */
	private View errorView;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Loading the same address again leaves the error view up; only a different page takes it
		// down.
		if (errorUrl != null && !errorUrl.equals(url)) {
			clearError(errorUrl);
		}
		((LeoWebview) view).onPageStarted(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		((LeoWebview) view).onPageFinished(view, url, true);
		((LeoWebview) view).onNavigateCompleteForDetector(view, url);
		// Posted so the check runs after the current page events, and only when the web view lives
		// in LeoBrowserActivity.
		if (view.getContext() instanceof LeoBrowserActivity) {
			view.post(new ActivityCheckRunnable(this, view));
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		((LeoWebview) view).onStartLoadResource(view, url);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		((LeoWebview) view).doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		((LeoWebview) view).onScaleChanged(oldScale, newScale);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The previous error view goes before the new one is added, keeping at most one.
		clearError(errorUrl);
		errorUrl = failingUrl;
		((LeoWebview) view).onError();
		// Inflated against the web view for its layout parameters but not attached, so addView
		// below places it once.
		errorView = LayoutInflater.from(view.getContext()).inflate(R.layout.web_error_page, view, false);
		errorView.findViewById(R.id.web_error_back).setOnClickListener(new BackClickListener(this, view));
		errorView.findViewById(R.id.web_error_reload).setOnClickListener(new ReloadClickListener(this, view));
		view.addView(errorView);
	}

	/** Removes the error view when url is the page that failed. */
	void clearError(String url) {
		// Matching on errorUrl means a call for any other address does nothing.
		if (errorView != null && url != null && url.equals(errorUrl)) {
			((ViewGroup) errorView.getParent()).removeView(errorView);
			errorView = null;
			errorUrl = null;
		}
	}

	/** Loads the page that failed again, e.g. once the network is back. */
	void loadPendingUrl(LeoWebview view) {
		if (errorUrl != null) {
			// Copied first because clearError sets errorUrl to null before the load.
			String url = errorUrl;
			clearError(url);
			view.loadUrl(url);
		}
	}
}
