/*
 * Runs one refresh cycle. It stamps the time and downloads the promotion list to getListPath,
 * where PromotionLoader reads it. It then pulls the push message and fetches trending keywords
 * with itself as the TrendsListener. The HTTP connection runs on the calling thread, so refresh
 * has to be called off the main thread.
 */
package com.leo.browser.promotion;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.trends.TrendsFetcher;
import com.leo.browser.trends.TrendsListener;
import com.leo.browser.util.FileUtils;
import com.leo.browser.util.Logger;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every 8 hours, off the main thread: downloads the promotion list for PromotionLoader and pulls
 * the push message and the trending search keywords.
 */
public final class PromotionManager implements TrendsListener {
    static final String PROMOTION_URL = "http://api.vendor.example/promotion";
    static final String TRENDS_URL = "http://api.vendor.example/trends";
    private static PromotionManager instance;

    private PromotionManager() {
    }

    public static synchronized PromotionManager getInstance() {
        if (instance == null) {
            instance = new PromotionManager();
        }
        return instance;
    }

    static String getListPath() {
        return FileUtils.getAppDir("") + "promotion.json";
    }

    public final void refresh() {
        AppSettings.getInstance();
        // The time is stamped first, so a failed download still counts as this cycle's attempt.
        AppSettings.setPastPromoteTime(System.currentTimeMillis());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(PROMOTION_URL).openConnection();
            conn.setConnectTimeout(10000);
            // Only an HTTP 200 writes the list file; on another status the previous file is left
            // as it was. Any exception is printed, and the push and trends steps below run either
            // way.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                FileUtils.copy(conn.getInputStream(), new FileOutputStream(getListPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushManager.getInstance().fetchPush();
        TrendsFetcher.getInstance(LeoApplication.getInstance()).fetch(TRENDS_URL, this);
    }

    @Override
    public final void onTrendsUpdated() {
        Logger.debug("PromotionManager", "trends updated");
    }
}
