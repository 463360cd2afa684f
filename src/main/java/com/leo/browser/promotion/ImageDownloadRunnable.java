/*
 * Runnable that calls downloadImage on its PromotionPopup, on whatever thread runs it.
 */
package com.leo.browser.promotion;

final class ImageDownloadRunnable implements Runnable {
    final PromotionPopup owner;

    ImageDownloadRunnable(PromotionPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void run() {
        owner.downloadImage();
    }
}
