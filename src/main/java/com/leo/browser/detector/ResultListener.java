/*
 * Told whether an asynchronous request, such as the app info report, succeeded.
 */
package com.leo.browser.detector;

public interface ResultListener {
    void onResult(boolean success);
}
