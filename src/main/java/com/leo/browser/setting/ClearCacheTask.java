/*
 * Runnable that clears the cache, disk files included, plus the history and form data of every
 * open tab's WebView. It then deletes all WebStorage data and reports back through
 * CleanDataActivity.onCacheCleared.
 */
package com.leo.browser.setting;

import android.webkit.WebStorage;

import com.leo.browser.app.BrowserFacade;
import com.leo.browser.framework.BrowserTab;

final class ClearCacheTask implements Runnable {
    final CleanDataActivity activity;

     ClearCacheTask(CleanDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        for(int i = 0, size = BrowserFacade.getInstance().getDelegate().getTabs().size();i < size;i++) {
            BrowserTab tab = BrowserFacade.getInstance().getDelegate().getTabs().get(i);
            tab.getWebView().clearCache(true);
            tab.getWebView().clearHistory();
            tab.getWebView().clearFormData();
        }
        WebStorage.getInstance().deleteAllData();

        // Runs only after every tab and WebStorage have been cleared, so the activity is told once
        // everything is done.
        CleanDataActivity.onCacheCleared(activity);
    }
}
