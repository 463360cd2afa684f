/*
 * Callbacks LeoWebview sends to the screen hosting it: page start and finish, title and history
 * changes, full-screen changes and resource-load starts, set through setWebViewLoadListener.
 */
package com.leo.browser.explorer;

import android.webkit.WebView;

public interface WebViewLoadListener { 
	
	public void onVisitedHistoryUpdated(WebView v, String url, boolean isReload) ; 
	public void onTitleUpdated(WebView v, String title) ; 
	
	public void onFullScreenChanged(WebView v, boolean isFull) ; 
	
	public void onPageFinished(WebView v, String url) ; 
	public void onPageStarted(WebView v, String url) ; 
	
	// 在 onStartLoadResource 中调用
	public void onResourceLoadStart() ; 
}
