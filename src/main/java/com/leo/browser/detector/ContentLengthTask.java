/*
 * Finds out how large a sniffed resource is, away from the main thread. doInBackground returns the
 * size from the manager's per-url cache, or else sends a GET with browser-like headers and reads
 * Content-Length. onPostExecute then stores the size in the cache and passes it to the listener on
 * the main thread. Any failure yields null, so the listener is not called.
 */
package com.leo.browser.detector;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class ContentLengthTask extends AsyncTask {
    public String url;
    public String referer;
    public SizeListener listener;
    final SniffManager owner;

    private ContentLengthTask(SniffManager sniffManager) {
        owner = sniffManager;
    }

    ContentLengthTask(SniffManager sniffManager, byte b) {
        this(sniffManager);
    }

    private Long fetchContentLength() {
        Long cachedLength = (Long) owner.contentLengthCache.get(url);
        if (cachedLength != null) {
            return cachedLength;
        }
        HttpGet httpGet = new HttpGet(url);
        try {
            if (!(TextUtils.isEmpty(owner.userAgent))) {
                httpGet.setHeader("User-Agent", owner.userAgent);
            }
            httpGet.setHeader("Referer", referer);
            httpGet.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            httpGet.setHeader("Accept-Language", "en-us,en;q=0.5");
            HttpResponse response = owner.httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only codes 200 to 207 count as success. Anything else, such as 302 or 404, becomes
            // an IOException and ends as null.
            if (statusCode < 200 || statusCode > 207) {
                throw new IOException("response code:" + Integer.toString(statusCode));
            }
            Header lengthHeader = response.getFirstHeader("Content-Length");
            if (lengthHeader != null) {
                return Long.parseLong(lengthHeader.getValue());
            }
            throw new IOException("cannot get Content-Length");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Aborting in finally releases the connection without reading the body, on success and
            // on failure alike.
            httpGet.abort();
        }
        // Reached only after an exception, when cachedLength is still null.
        return cachedLength;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return fetchContentLength();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Long length = (Long) obj;
        super.onPostExecute(length);
        if (listener != null && length != null) {
            owner.contentLengthCache.put(url, length);
            listener.onSize(length.longValue());
        }
    }
}
