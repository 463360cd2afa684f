/*
 * Runs download off the main thread and asks the grid to redraw when it is done. The static
 * download is also used by ThemeImageTask to fetch theme zips.
 */
package com.leo.browser.skin;

import android.os.AsyncTask;

import com.leo.browser.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a theme's icon (url, title) into "title.png" in the skin dir, then redraws the grid.
 */
final class SkinDownloadTask extends AsyncTask<String, Void, Boolean> {
    final SkinFragment fragment;

    SkinDownloadTask(SkinFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        // params[0] is the url and params[1] the theme title; the target is the same title.png
        // path that SkinAdapter looks for.
        return download(params[0], new File(FileUtils.getAppDir("skin") + params[1] + ".png"));
    }

    @Override
    protected final void onPostExecute(Boolean done) {
        // The result is not checked, because the adapter rereads whether the file exists; nothing
        // is touched once the fragment is detached or has no adapter.
        if (fragment.isAdded() && fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /** Saves the url's body as target; on any failure no file is left. */
    static boolean download(String url, File target) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect step is bounded, at 10 000 ms.
            conn.setConnectTimeout(10000);
            // Any status other than 200 returns before the target is opened, so no file is
            // created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The skin folder is created first, because FileOutputStream fails when the parent
            // folder is missing.
            target.getParentFile().mkdirs();
            FileUtils.copy(conn.getInputStream(), new FileOutputStream(target));
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }
}
