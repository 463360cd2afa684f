/*
 * Holds the process-wide state for pre-downloading promotion APKs. startDownloads loads urls from
 * ApkDownloadDao into apkList and starts a DownloadTask for each url that is neither running nor
 * already saved. It stops as soon as the network is no longer wifi. The tasks read apkList by
 * index and register their HttpGet requests in activeRequests under their url, where
 * cancelDownload and cancelAll abort them. context is the application context, taken when the
 * class loads.
 */
package com.leo.browser.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.client.methods.HttpGet;

public final class PromotionDownloader {
    public static PromotionDownloader instance = null;
    static Context context = LeoApplication.getInstance()
            .getApplicationContext();

    ArrayList apkList;
    HashMap activeRequests = new HashMap();
    HttpGet currentRequest = null;

    private PromotionDownloader() {
    }

    /**
     * Unlike ApkDownloadDao.getInstance, this method is not synchronized; it creates the instance
     * on the first call.
     */
    public static PromotionDownloader getInstance() {
        if (instance == null) {
            instance = new PromotionDownloader();
        }
        return instance;
    }

    /**
     * Aborts the request stored for this url. An empty map or an unknown url does nothing, and any
     * exception is only logged.
     */
    public final void cancelDownload(String url) {
        try {
            if (activeRequests != null && activeRequests.size() > 0) {
                if (activeRequests.containsKey(url)) {
                    for (Object o : activeRequests.keySet()) {
                        if (url.equals(o)) {
                            HttpGet httpGet = (HttpGet) activeRequests.get(o);
                            httpGet.abort();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startDownloads() {
        ApkDownloadDao.getInstance();
        // apkList must be set before any task runs, because DownloadTask reads its url from this
        // list using the index passed as params[0].
        apkList = ApkDownloadDao.queryApkUrls();
        for (int i = 0; i < apkList.size(); i++) {
            // The network type is checked before each url, so leaving wifi stops further launches
            // but does not stop tasks already started.
            if (!"wifi".equals(FileUtils.getNetworkType(context))) {
                break;
            }
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // The offset a previous DownloadTask saved under the file name, or 0 for a new url,
            // becomes the resume point.
            long size = preferences.getLong(FileUtils
                    .getFileName(((ApkDownloadInfo) apkList.get(i)).url), 0L);
            // A true flag means a task for this url is still running.
            if (!preferences.getBoolean(
                    ((ApkDownloadInfo) apkList.get(i)).url, false)) {
                File file = new File(FileUtils.getDownloadDir()
                        + (FileUtils.getFileName(((ApkDownloadInfo) apkList.get(i)).url)));
                // Only an apk saved under its own file name is skipped here; a download renamed to
                // privacy_guard.apk still starts a task, which returns early through its
                // completed-length check.
                if (!file.exists()) {
                    new DownloadTask(this).execute(new String[] { String.valueOf(i),
                            String.valueOf(size) });
                }
            }
        }
    }

    /**
     * Aborts every request registered so far, whether it is still running or already finished;
     * exceptions are only logged.
     */
    public final void cancelAll() {
        try {
            if (activeRequests != null && activeRequests.size() > 0) {
                Iterator<Entry<String, HttpGet>> iter = activeRequests
                        .entrySet().iterator();
                while (iter.hasNext()) {
                    Entry<String, HttpGet> entry = iter.next();
                    HttpGet httpGet = entry.getValue();
                    httpGet.abort();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
