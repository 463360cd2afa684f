/*
 * A process-wide singleton shared by the detector's background tasks. init creates the HTTP
 * client, the content length cache and the locale fields, which the tasks read through their owner
 * reference. load runs init only once, while no context is set, then reports the app info and
 * fetches the manifest. Report and manifest tasks run on a cached thread pool.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.cool.coolbrowser.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SniffManager {
    private static SniffManager instance;
    static final String TAG;
    AndroidHttpClient httpClient;
    String country;
    Context context;
    ExecutorService executor;
    String language;
    Map contentLengthCache;

    static {
        TAG = SniffManager.class.getSimpleName();
    }

    private SniffManager() {
        this.executor = Executors.newCachedThreadPool();
    }

    public static SniffManager getInstance() {
        if (instance == null) {
            instance = new SniffManager();
        }
        return instance;
    }

    /**
     * Must run before any task starts, because httpClient and contentLengthCache are null until
     * then.
     */
    public final void init(Context context) {
        this.context = context;
        // The client's default user agent is the package name. ContentLengthTask replaces it with
        // the value from setUserAgent when one has been set.
        this.httpClient = AndroidHttpClient.newInstance(this.context.getPackageName());
        this.contentLengthCache = new HashMap();
        this.language = Locale.getDefault().getLanguage();
        this.country = Locale.getDefault().getCountry();
    }

    /**
     * The first call sets the manager up and reports the app to the server, the listener being
     * told whether that worked; every call checks the detector data for updates.
     */
    public final void load(Context context, ResultListener resultListener) {
        // context serves as the initialized flag, so later loads skip setup and the report.
        if (this.context == null) {
            init(context);
            reportAppInfo(resultListener);
        }
        fetchManifest(new ManifestHandler(UpdateChecker.getInstance()));
    }

    public final void reportAppInfo(ResultListener resultListener) {
        try {
            ReportAppInfoTask reportAppInfoTask = new ReportAppInfoTask(this, (byte) 0);
            reportAppInfoTask.listener = resultListener;
            reportAppInfoTask.packageName = this.context.getPackageName();
            reportAppInfoTask.channelCode = this.context.getString(R.string.channel_code);
            // Any failure here, such as a missing package info, is printed and the task is never
            // started, so the listener is not called.
            reportAppInfoTask.versionName = this.context.getPackageManager().getPackageInfo(reportAppInfoTask.packageName, 0).versionName;
            reportAppInfoTask.executeOnExecutor(this.executor, new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchManifest(ManifestListener manifestListener) {
        FetchManifestTask fetchManifestTask = new FetchManifestTask(this, (byte) 0);
        fetchManifestTask.listener = manifestListener;
        fetchManifestTask.executeOnExecutor(this.executor, new Void[0]);
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    String userAgent;

    public final void requestContentLength(String url, String referer, SizeListener sizeListener) {
        ContentLengthTask contentLengthTask = new ContentLengthTask(this, (byte) 0);
        contentLengthTask.url = url;
        contentLengthTask.referer = referer;
        contentLengthTask.listener = sizeListener;
        // Uses execute, not executeOnExecutor, so these tasks run on AsyncTask's default executor
        // rather than the pool.
        contentLengthTask.execute(new Void[0]);
    }
}
