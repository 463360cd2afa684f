/*
 * Receives the user's yes or no answer from the video-hiding dialog.
 */
package com.leo.browser.download.privacyguard;

public interface ResultCallback {

    void onResult(boolean result);
}
