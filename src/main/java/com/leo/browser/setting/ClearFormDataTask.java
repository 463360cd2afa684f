/*
 * Runnable that clears form data held by each open tab's WebView, then the form data stored in
 * WebViewDatabase. It reports no completion back to the activity.
 */
package com.leo.browser.setting;

import android.webkit.WebViewDatabase;

import com.leo.browser.app.BrowserFacade;

final class ClearFormDataTask implements Runnable {
    final CleanDataActivity activity;

     ClearFormDataTask(CleanDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        for(int i = 0, size = BrowserFacade.getInstance().getDelegate().getTabs().size();i < size;i++) {
            BrowserFacade.getInstance().getDelegate().getTabs().get(i).getWebView().clearFormData();
        }

        WebViewDatabase.getInstance(activity).clearFormData();
    }
}
