/*
 * Runnable that clears cookies through CleanDataActivity.clearCookies, then removes HTTP-auth
 * credentials and saved usernames and passwords from WebViewDatabase.
 */
package com.leo.browser.setting;

import android.webkit.WebViewDatabase;

final class ClearAuthDataTask implements Runnable {
    final CleanDataActivity activity;

     ClearAuthDataTask(CleanDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.clearCookies(activity);
        WebViewDatabase.getInstance(activity).clearHttpAuthUsernamePassword();
        WebViewDatabase.getInstance(activity).clearUsernamePassword();
    }
}
