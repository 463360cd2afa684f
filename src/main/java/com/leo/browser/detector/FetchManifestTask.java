/*
 * Downloads and parses the data-set manifest on a background thread, using the owner's shared HTTP
 * client and context. doInBackground saves any replace_url in the default preferences, turns each
 * files entry into a ManifestItem and returns the list. onPostExecute then hands that list to the
 * listener on the UI thread, so the listener has to be set before the task finishes.
 */
package com.leo.browser.detector;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets the manifest of the detector data sets:
 * {"replace_url": url, "files": [{"name": ..., "version": ..., "url": zip url}, ...]}.
 * The listener gets the list of ManifestItems, an empty one when anything fails.
 */
final class FetchManifestTask extends AsyncTask {
    static final String MANIFEST_URL = "http://api.vendor.example/manifest";
    public ManifestListener listener;
    final SniffManager owner;

    private FetchManifestTask(SniffManager sniffManager) {
        owner = sniffManager;
    }

    FetchManifestTask(SniffManager sniffManager, byte b) {
        this(sniffManager);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        List list = new ArrayList();
        HttpGet httpGet = new HttpGet(MANIFEST_URL);
        try {
            HttpResponse response = owner.httpClient.execute(httpGet);
            // Any status other than 200 leaves the list empty and raises no error.
            if (response.getStatusLine().getStatusCode() == 200) {
                JSONObject manifest = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                String replaceUrl = manifest.optString("replace_url");
                if (replaceUrl.length() > 0) {
                    // commit writes to storage before returning, which is fine here because this
                    // runs on the background thread. A manifest without replace_url keeps the
                    // value stored earlier.
                    PreferenceManager.getDefaultSharedPreferences(owner.context).edit().putString("replace_url", replaceUrl).commit();
                }
                // getJSONArray and getString throw when a key is missing, which sends control to
                // the catch and empties the whole list.
                JSONArray files = manifest.getJSONArray("files");
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    ManifestItem item = new ManifestItem(owner);
                    item.name = file.getString("name");
                    item.version = file.getString("version");
                    item.url = file.getString("url");
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing drops the items parsed before the failure, so the listener gets all of them
            // or none, while a replace_url that was already saved stays saved.
            list.clear();
        } finally {
            // abort releases the connection on every path, including after the body has been read
            // in full.
            httpGet.abort();
        }
        return list;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onManifestLoaded((List) obj);
        }
    }
}
