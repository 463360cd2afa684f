/*
 * ContentObserver for the online themes page; the handler passed to super decides which thread its
 * change callbacks run on.
 */
package com.leo.browser.skin;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Holds only its fragment; onChange is not overridden, so notifications do nothing here.
 */
final class SkinObserver extends ContentObserver {
    final SkinFragment fragment;

    SkinObserver(SkinFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }
}
