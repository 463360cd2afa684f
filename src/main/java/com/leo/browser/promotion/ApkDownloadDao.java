/*
 * Stores and reads promotion APK urls in the "url" column of apk_download_table through
 * BrowserDatabase. insertApkDownload writes one ApkDownloadInfo's url, and queryApkUrls reads
 * every stored url back as new ApkDownloadInfo objects. Both are static and use no instance state.
 */
package com.leo.browser.promotion;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.BrowserDatabase;

import java.util.ArrayList;

public final class ApkDownloadDao {

    private static ApkDownloadDao instance = null;

    private ApkDownloadDao() {

    }

    public static long insertApkDownload(ApkDownloadInfo info) {
        // Stays -1 when insertRow throws, because the exception is swallowed and this value is
        // returned.
        long rowId = -1l;
        try {
            ContentValues values = new ContentValues();
            values.put("url", info.url);
            rowId = BrowserDatabase.getInstance().insertRow(
                    "apk_download_table",
                    "url", values);
        } catch (Exception ex) {
        }
        return rowId;
    }

    public static synchronized ApkDownloadDao getInstance() {
        if (instance == null) {
            instance = new ApkDownloadDao();
        }
        return instance;
    }

    public static ArrayList queryApkUrls() {
        Cursor cursor = null;
        // Reads every row with only the url column selected, and with no selection, grouping or
        // ordering.
        cursor = BrowserDatabase.getInstance().queryRows(
                "apk_download_table", new String[] { "url" }, null, null,null, null, null);
        ArrayList list = new ArrayList();
        // A null or empty cursor gives an empty list, and an empty cursor is still closed in the
        // else branch.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();

                // Each row is read before moveToNext advances the cursor, so getCount iterations
                // cover every row exactly once.
                for (int i = 0; i < cursor.getCount(); i++) {
                    String url = cursor.getString(cursor
                            .getColumnIndex("url"));
                    ApkDownloadInfo info = new ApkDownloadInfo();
                    info.url = url;
                    cursor.moveToNext();
                    list.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
