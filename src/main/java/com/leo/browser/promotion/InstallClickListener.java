/*
 * Handles a click on the promotion image: it logs a "click" event when statistics are enabled,
 * dismisses the shared popup, then lets installPromotion install the saved apk or start its
 * download.
 */
package com.leo.browser.promotion;

import android.view.View;

import com.leo.browser.sdk.Statistics;

final class InstallClickListener implements View.OnClickListener {

    final PromotionPopup owner;

    InstallClickListener(PromotionPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View view) {
        if (Statistics.enabled) {
            Statistics.onEvent(PromotionPopup.context,
                    "Web_Promotion", "click");
        }
        PromotionPopup.popupWindow.dismiss();
        PromotionPopup.installPromotion();
    }
}
