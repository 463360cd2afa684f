/*
 * Holds just the apk's url, which PromotionLoader copies from a promotion's apkUrl.
 */
package com.leo.browser.promotion;

/** A promoted apk that PromotionDownloader fetches ahead on Wi-Fi (a row of apk_download_table). */
public final class ApkDownloadInfo {
    public String url;
}
