/*
 * Handler bound to the main looper: a message with what 1 makes the popup show itself, so
 * showPopup runs on the UI thread whatever thread sent the message.
 */
package com.leo.browser.promotion;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the popup on the main thread once its image is downloaded (what 1). */
final class PromotionHandler extends Handler {
    final PromotionPopup owner;

    PromotionHandler(PromotionPopup popup) {
        super(Looper.getMainLooper());
        this.owner = popup;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.showPopup();
        }
    }
}
