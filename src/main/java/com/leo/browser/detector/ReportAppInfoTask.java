/*
 * Sends one GET to the report endpoint on a background thread and turns the outcome into a Boolean
 * for the listener on the UI thread. The request carries the fields packageName, channelCode and
 * versionName plus the owner's language and country. Those fields must be set before execute,
 * because doInBackground reads them on the worker thread.
 */
package com.leo.browser.detector;

import android.net.Uri;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Tells the server which app, channel, version and locale runs; the listener learns whether the
 * server took it.
 */
final class ReportAppInfoTask extends AsyncTask {
    static final String REPORT_URL = "http://api.vendor.example/report";
    public ResultListener listener;
    public String packageName;
    public String channelCode;
    public String versionName;
    final SniffManager owner;

    private ReportAppInfoTask(SniffManager sniffManager) {
        owner = sniffManager;
    }

    ReportAppInfoTask(SniffManager sniffManager, byte b) {
        this(sniffManager);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Uri.Builder encodes each value, so spaces or ampersands in a version name cannot break
        // the query.
        HttpGet httpGet = new HttpGet(Uri.parse(REPORT_URL).buildUpon()
                .appendQueryParameter("package", packageName)
                .appendQueryParameter("channel", channelCode)
                .appendQueryParameter("version", versionName)
                .appendQueryParameter("lang", owner.language)
                .appendQueryParameter("country", owner.country).toString());
        try {
            HttpResponse response = owner.httpClient.execute(httpGet);
            // The body is read to its end and thrown away, because only the status matters and 200
            // is the only code that counts as success.
            EntityUtils.consume(response.getEntity());
            return response.getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            httpGet.abort();
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (listener != null) {
            listener.onResult((Boolean) obj);
        }
    }
}
