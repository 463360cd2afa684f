/*
 * Coordinates trend fetching. fetch aborts any running task, creates the shared HttpClient on
 * first use, and queues a new FetchTask on a one-thread executor, so tasks run one after another.
 * The task calls handleResponse on the worker thread. handleResponse picks the JSON array for the
 * location code, builds a TrendList and saves it through TrendsDao. FetchTask reads appContext,
 * httpClient and listener from here, so getInstance must be called before fetch.
 */
package com.leo.browser.trends;

import android.content.Context;

import com.leo.browser.setting.AppSettings;
import com.leo.browser.util.Logger;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点搜索词获取器
 */
public class TrendsFetcher {
    static final String TAG = TrendsFetcher.class.getName();
    /**
     * With one thread, a new task waits until an aborted predecessor has returned from
     * doInBackground.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);
    HttpClient httpClient;

    static Context appContext;
    TrendsListener listener;

    public static TrendsFetcher instance;

    private TrendsFetcher() {
    }

    private KeywordTable keywordTable;

    public static TrendsFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new TrendsFetcher();
        }
        // Replaced on every call; keeping the application context means the static field does not
        // hold the caller's activity.
        appContext = context.getApplicationContext();
        return instance;
    }

    private FetchTask currentTask;

    boolean handleResponse(String result) {
        if (result == null || "".equals(result)) {
            return false;
        }

        try {
            JSONObject json = new JSONObject(result);
            AppSettings settings = AppSettings.getInstance();
            String ipLoc = settings.getLocationOfIp();
            if (ipLoc != null && !"".equals(ipLoc)) {
                // map the location name to its code; an unknown name is kept as it is
                for (Iterator i = KeywordTable.entries.iterator(); i.hasNext();) {
                    KeywordEntry entry = (KeywordEntry) i.next();
                    // The stored location is upper-cased and trimmed before matching, so " abc "
                    // matches the label "ABC".
                    if (entry.getLabel().equals(ipLoc.toUpperCase().trim())) {
                        ipLoc = entry.getCode();
                        break;
                    }
                }
            } else {
                ipLoc = "1";
            }
            
            String key = null;
            for (Iterator i = json.keys(); i.hasNext();) {
            	key = (String) i.next();
            	if(key!=null && key.equals(ipLoc)) break;
            }

            if (key != null) {
                TrendList list = new TrendList();
                list.setKey(ipLoc);
                JSONArray jsonArray = json.getJSONArray(key);
                // Walking backwards with addTitle reverses the array and keeps the last position
                // of a repeat: ["a","b","a"] adds a, then b, then a again, giving [b, a]. The
                // saved ids then make earlier array entries newer for queryUnshown.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    list.addTitle((String) jsonArray.get(i));
                }

                TrendsDao.getInstance().saveTrends(list);
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取热点搜索词
     * 
     * @param url
     * @param trendsListener
     */
    public final void fetch(String url, TrendsListener trendsListener) {
        Logger.debug(TAG, "get");
        if (keywordTable == null) {
            keywordTable = KeywordTable.getInstance(appContext);
        }
        // Aborting cancels the old task, so only the newest task can report to the listener set
        // below.
        if (currentTask != null) {
            currentTask.abort();
        }
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
        }

        this.listener = trendsListener;
        this.currentTask = new FetchTask(this, url);
        // Runs on the fetcher's own single-thread executor rather than AsyncTask's default one.
        this.currentTask.executeOnExecutor(executor, new Void[0]);

    }
}
