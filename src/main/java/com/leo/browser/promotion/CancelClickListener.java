/*
 * Handles the close button of the promotion popup: it logs a "cancel" event when statistics are
 * enabled, then dismisses PromotionPopup's static popupWindow, reading PromotionPopup's static
 * fields rather than owner.
 */
package com.leo.browser.promotion;

import android.view.View;

import com.leo.browser.sdk.Statistics;

final class CancelClickListener implements View.OnClickListener {

    final PromotionPopup owner;

    CancelClickListener(PromotionPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View view) {
        if (Statistics.enabled) {
            Statistics.onEvent(PromotionPopup.context,
                    "Web_Promotion", "cancel");
        }
        PromotionPopup.popupWindow.dismiss();
    }
}
