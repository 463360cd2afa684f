/*
 * Calls onNavigateComplete on the stored view when run. The view must be a DetectorWebView, or the
 * cast throws ClassCastException.
 */
package com.leo.browser.detector;

import android.webkit.WebView;

final class NavigateCompleteRunnable implements Runnable {
    final DetectorWebViewClient client;
    final WebView view;

    NavigateCompleteRunnable(DetectorWebViewClient detectorWebViewClient, WebView view) {
        this.client = detectorWebViewClient;
        this.view = view;
    }

    @Override
    public final void run() {
        ((DetectorWebView) this.view).onNavigateComplete();
    }
}
