/*
 * ContentObserver for the local themes page; the handler given to super is the one its change
 * callbacks are delivered on.
 */
package com.leo.browser.skin;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Holds only its fragment; onChange is not overridden, so notifications do nothing here.
 */
final class LocalSkinObserver extends ContentObserver {
    final LocalSkinFragment fragment;

    LocalSkinObserver(LocalSkinFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }
}
