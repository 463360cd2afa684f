/*
 * A web view with page scripts on, whose DetectorWebViewClient reports each page's completion back
 * to onNavigateComplete so the screen's title follows the page.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The page of the detector screen; its client lists the videos the page loads.
 */
public class DetectorWebView extends WebView {

    /**
     * The context must be a DetectorActivity, because onNavigateComplete and the client both cast
     * to it.
     */
    public DetectorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new DetectorWebViewClient());
    }

    /** The page is loaded: the screen takes its title. */
    final void onNavigateComplete() {
        ((DetectorActivity) getContext()).setTitle(getTitle());
    }
}
