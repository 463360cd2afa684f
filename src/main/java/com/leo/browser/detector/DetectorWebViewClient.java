/*
 * Watches every resource a page loads and sends video urls to the DetectorActivity that hosts the
 * view, then schedules the completion step once the page has finished.
 */
package com.leo.browser.detector;

import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands every video the page loads (a url whose extension has a video/ type) to the detector
 * screen and tells the view when the page is complete.
 */
final class DetectorWebViewClient extends WebViewClient {

    @Override
    public void onLoadResource(WebView view, String url) {
        // The extension is lowercased before the lookup, so clip.MP4 is looked up as mp4 and gives
        // video/mp4.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase());
        if (mimeType != null && mimeType.startsWith("video/")) {
            ((DetectorActivity) view.getContext()).addSniffItem(url, mimeType);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Posted rather than run at once, so the completion step runs on the view's UI thread
        // after onPageFinished has returned.
        view.post(new NavigateCompleteRunnable(this, view));
    }
}
