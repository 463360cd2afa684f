/*
 * Keeps one promote_apk_table row per package through the shared BrowserDatabase. save inserts a
 * new package with count 0 and isShow 0, or copies a known package's stored count into the
 * PromotionInfo. updatePromotion later writes showCount back and sets isShow to 1. PromotionLoader
 * relies on save filling showCount to pick the least shown app.
 */
package com.leo.browser.promotion;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;

/** Promoted apps in promote_apk_table, keyed by package, with how often each was shown. */
public final class PromotionDao {
    private static PromotionDao instance;

    private PromotionDao() {
    }

    public static synchronized PromotionDao getInstance() {
        if (instance == null) {
            instance = new PromotionDao();
        }
        return instance;
    }

    /** Stores a promotion not yet known; for a known one, reads back how often it was shown. */
    public static void save(PromotionInfo promotion) {
        Cursor c = BrowserDatabase.getInstance().queryRows("promote_apk_table", new String[] { "count" }, "pkg = ?",
                new String[] { promotion.packageName }, null, null, null);
        try {
            if (c.moveToFirst()) {
                promotion.showCount = c.getInt(0);
                // The return inside try still runs the finally, so the cursor is closed and no
                // second row is inserted for a known package.
                return;
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("pkg", promotion.packageName);
        values.put("img", promotion.imageUrl);
        values.put("url", promotion.apkUrl);
        values.put("count", 0);
        values.put("isShow", 0);
        BrowserDatabase.getInstance().insertRow("promote_apk_table", null, values);
    }

    public static void updatePromotion(PromotionInfo promotion) {
        ContentValues values = new ContentValues();
        values.put("count", promotion.showCount);
        values.put("isShow", 1);
        BrowserDatabase.getInstance().updateRows("promote_apk_table", values, "pkg = ?", new String[] { promotion.packageName });
    }
}
