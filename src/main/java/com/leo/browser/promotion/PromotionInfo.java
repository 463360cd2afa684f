/*
 * Plain holder; showCount comes from the stored row through PromotionDao.save, not from the list.
 */
package com.leo.browser.promotion;

/** A promoted app (a row of promote_apk_table: pkg, img, url, count). */
public final class PromotionInfo {
    public String packageName;
    public String imageUrl;
    public String apkUrl;
    public int showCount;
}
