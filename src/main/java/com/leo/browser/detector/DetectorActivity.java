/*
 * The activity owns the SniffItem list that DetectorController reads for its rows. addSniffItem is
 * the entry point for found videos: it appends one item and refreshes the list. It then asks
 * SniffManager for the file's size with a SniffSizeListener bound to the controller and the new
 * item.
 */
package com.leo.browser.detector;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cool.coolbrowser.R;
import com.leo.browser.app.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * The detector screen: shows the page of the intent's url (AppGlobals.EXTRA_URL) and, below it,
 * the videos the page loads, each with its size once the server tells it and a download button.
 */
public class DetectorActivity extends Activity {
    RelativeLayout animContainer;
    final List<SniffItem> items = new ArrayList<SniffItem>();
    DetectorController controller;
    private DetectorWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_activity);
        animContainer = (RelativeLayout) findViewById(R.id.detector_anim_container);
        controller = new DetectorController(this);
        ((ListView) findViewById(R.id.detector_list)).setAdapter(controller);
        webView = (DetectorWebView) findViewById(R.id.detector_webview);
        webView.loadUrl(getIntent().getStringExtra(AppGlobals.EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // The activity owns the web view, so it is destroyed here before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }

    /** Lists a video the page loads, once per url. */
    final void addSniffItem(String url, String mimeType) {
        // The duplicate check is a linear scan over exact url strings, so the same video with a
        // different query string is listed twice.
        for (SniffItem item : items) {
            if (item.url.equals(url)) {
                return;
            }
        }
        SniffItem item = new SniffItem(this, (byte) 0);
        item.url = url;
        item.mimeType = mimeType;
        // The title is taken when the video is found; a title that changes later is not picked up.
        item.pageTitle = webView.getTitle();
        // guessFileName derives a name from the url and mime type; for example, .../clip.mp4 gives
        // clip.mp4.
        item.fileName = URLUtil.guessFileName(url, null, mimeType);
        items.add(item);
        controller.notifyDataSetChanged();
        // The page url is sent along with the video url. The size arrives later, and the row shows
        // it once the item's size is positive.
        SniffManager.getInstance().requestContentLength(url, webView.getUrl(), new SniffSizeListener(controller, item));
    }
}
