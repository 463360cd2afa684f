/*
 * The web view feeds its page events into this class. onPageStarted resets the per-page flag, and
 * onNavigateComplete or onDocumentUpdated inject the scan script. The script calls back through
 * the bridge, which sets the flag and sends the hint message to the handler given by setHandler.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.leo.browser.explorer.LeoWebview;

/**
 * Script bridge "leoDetector": once a page has loaded, a script looks for a video player or a
 * link to a video file and calls onVideoFound(); the "video found" hint (message 8 to the web
 * view's handler) is then shown once for that page.
 */
public class VideoDetector {
    static final int MSG_VIDEO_FOUND = 8;

    /**
     * querySelector stops at the first match, so a page whose only candidate is a link to clip.flv
     * makes exactly one callback.
     */
    private static final String SCAN_SCRIPT = "javascript:(function(){if(document.querySelector('video,embed,object,"
            + "a[href$=\".mp4\"],a[href$=\".flv\"],a[href$=\".3gp\"]'))window.leoDetector.onVideoFound();})()";

    final Context context;
    final LeoWebview webview;
    private Handler handler;
    /**
     * volatile because onVideoFound runs on the script bridge thread while onPageStarted runs on
     * the UI thread.
     */
    private volatile boolean videoFound;

    public VideoDetector(Context context, LeoWebview webview) {
        this.context = context;
        this.webview = webview;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void onPageStarted(String url) {
        videoFound = false;
        // Removing a message that is still queued keeps a hint from the old page from showing on
        // the new one.
        hideButton();
    }

    /** Nothing to do: the scan runs in onNavigateComplete, which follows. */
    public void onPageFinished(String url) {
    }

    public void onNavigateComplete(WebView view, String url) {
        view.loadUrl(SCAN_SCRIPT);
    }

    /** The page changed its address without loading (script navigation): look again. */
    public void onDocumentUpdated() {
        // Uses the detector's own webview, because this event passes no view in.
        webview.loadUrl(SCAN_SCRIPT);
    }

    /** Nothing to do: the hint is shown once per page. */
    public void onResume() {
    }

    public void showButton() {
        // Without a handler the hint for this page is not sent, though calling showButton again
        // after setHandler can still send it.
        if (videoFound && handler != null) {
            handler.sendEmptyMessage(MSG_VIDEO_FOUND);
        }
    }

    public void hideButton() {
        if (handler != null) {
            handler.removeMessages(MSG_VIDEO_FOUND);
        }
    }

    /** Called by the page script, on the script thread. */
    @JavascriptInterface
    public void onVideoFound() {
        // The flag makes a second match on the same page send nothing.
        if (!videoFound) {
            videoFound = true;
            showButton();
        }
    }
}
