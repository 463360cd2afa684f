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
        Long l = (Long) owner.versionCache.get(url);
        if (l != null) {
            return l;
        }
        HttpGet httpGet = new HttpGet(url);
        try {
            if (!(TextUtils.isEmpty(owner.userAgent))) {
                httpGet.setHeader("User-Agent", owner.userAgent);
            }
            httpGet.setHeader("Referer", referer);
            httpGet.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            httpGet.setHeader("Accept-Language", "en-us,en;q=0.5");
            HttpResponse execute = owner.httpClient.execute(httpGet);
            int statusCode = execute.getStatusLine().getStatusCode();
            if (statusCode < 200 || statusCode > 207) {
                throw new IOException("response code:" + Integer.toString(statusCode));
            }
            Header firstHeader = execute.getFirstHeader("Content-Length");
            if (firstHeader != null) {
                return Long.parseLong(firstHeader.getValue());
            }
            throw new IOException("cannot get Content-Length");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpGet.abort();
        }
        return l;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return fetchContentLength();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Long l = (Long) obj;
        super.onPostExecute(l);
        if (listener != null && l != null) {
            owner.versionCache.put(url, l);
            listener.onSize(l.longValue());
        }
    }
}
