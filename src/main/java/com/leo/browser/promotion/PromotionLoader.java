/*
 * Turns the downloaded promotion list into stored promotions, queued apk downloads and at most one
 * popup. load stamps the check time and reads the list file. For each entry it saves the promotion
 * with PromotionDao, which fills its past show count, and queues its apk. The chosen app then
 * starts its popup's image download.
 */
package com.leo.browser.promotion;

import android.content.Context;

import com.leo.browser.setting.AppSettings;
import com.leo.browser.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weekly: reads the promotion list PromotionManager downloaded, stores the promotions and their
 * apks (which PromotionDownloader fetches ahead) and shows the popup of the least shown app that
 * is not installed.
 */
public final class PromotionLoader {
    private static PromotionLoader instance;

    private PromotionLoader() {
    }

    public static synchronized PromotionLoader getInstance() {
        if (instance == null) {
            instance = new PromotionLoader();
        }
        return instance;
    }

    /** The list: [{"pkg": package, "img": image url, "url": apk url}, ...]. */
    public final void load(Context context) throws JSONException {
        AppSettings.getInstance();
        // The time is stamped before the file is read, so a missing list still counts as a
        // completed check.
        AppSettings.setPromotionCheckTime(System.currentTimeMillis());
        String text = FileUtils.readFile(PromotionManager.getListPath());
        if (text == null) {
            return;
        }
        JSONArray list = new JSONArray(text);
        PromotionInfo chosen = null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            PromotionInfo promotion = new PromotionInfo();
            // A missing key throws JSONException out of load; earlier entries are already saved
            // and queued by then, and no popup starts.
            promotion.packageName = item.getString("pkg");
            promotion.imageUrl = item.getString("img");
            promotion.apkUrl = item.getString("url");
            PromotionDao.save(promotion);
            ApkDownloadInfo apk = new ApkDownloadInfo();
            apk.url = promotion.apkUrl;
            ApkDownloadDao.insertApkDownload(apk);
            // Installed apps are never chosen. Because the test is strictly less, ties keep the
            // earlier entry: counts 2, 0, 0 choose the second entry.
            if (!FileUtils.isPackageInstalled(context, promotion.packageName)
                    && (chosen == null || promotion.showCount < chosen.showCount)) {
                chosen = promotion;
            }
        }
        if (chosen != null) {
            PromotionPopup.getInstance(context, chosen).startDownload();
        }
    }
}
