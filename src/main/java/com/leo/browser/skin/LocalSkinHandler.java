/*
 * A bare Handler that holds its fragment and overrides no handleMessage; the no-argument
 * constructor ties it to the looper of the thread that creates it.
 */
package com.leo.browser.skin;

import android.os.Handler;

/**
 * The main-thread handler the local page's observer is told on.
 */
final class LocalSkinHandler extends Handler {
    final LocalSkinFragment fragment;

    LocalSkinHandler(LocalSkinFragment fragment) {
        this.fragment = fragment;
    }
}
