/*
 * Runs one HTTP GET for trend keywords on a background thread, passes the UTF-8 body to the owning
 * TrendsFetcher for parsing and storage, and acts on the outcome on the UI thread. The outcome
 * travels as a string: "true" when the owner saved a list, "false" when the body was unusable or
 * the fetch threw, and null when there was no client or request, no entity, or a status other than
 * 200. onPostExecute acts only on "true" with a listener set: it purges old rows, notifies the
 * listener and refreshes the notification.
 */
package com.leo.browser.trends;

import android.os.AsyncTask;

import com.leo.browser.sdk.Statistics;
import com.leo.browser.util.Logger;
import com.leo.browser.util.NotificationHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class FetchTask extends AsyncTask {
    final TrendsFetcher owner;
    private HttpGet request;

    public FetchTask(TrendsFetcher fetcher, String url) {
        this.owner = fetcher;
        this.request = new HttpGet(url);
    }
    
    private String fetchBody() {
    	InputStream content = null;
    	try {
    		// The client is created by TrendsFetcher.fetch; without it nothing is sent and the
    		// null result makes onPostExecute do nothing.
    		if(request==null || owner.httpClient==null) {
    			return null;
    		}
    		Logger.debug(TrendsFetcher.TAG, "get:" + (request.getURI()!=null?request.getURI().toURL():"url is null"));
    		HttpResponse httpResponse = owner.httpClient.execute(request);

    		if(httpResponse!=null && httpResponse.getEntity()!=null) {
    			if(httpResponse.getStatusLine().getStatusCode() == 200) {
    				Logger.verbose(TrendsFetcher.TAG, "httpResponse.getEntity " + httpResponse.getEntity().getContentLength());
    				content = httpResponse.getEntity().getContent();

    				if(content!=null) {
    					int i = 0;
    					// the whole body is decoded at once, so no character is split between reads
    					ByteArrayOutputStream body = new ByteArrayOutputStream();
    					byte[] buf = new byte[1024];
    					while ((i = content.read(buf,0,1024)) != -1) {
    						body.write(buf, 0, i);
    					}
    					String result = body.toString("UTF-8");
    					if (result != null) {
    						// handleResponse returns a boolean, so this yields "true" or "false",
    						// the exact text onPostExecute compares against.
    						return String.valueOf(owner.handleResponse(result));
    					}
    				}
    				return String.valueOf(false);
    			}
    		}
    		// no usable response
    		return null;
    	} catch (Exception e) {
    		// Failures are counted in statistics only when statistics are enabled; the result is
    		// still "false" either way.
    		if (Statistics.enabled) {
                Statistics.onEvent(TrendsFetcher.appContext, "Search_keyword_get", "failed");
            }
            e.printStackTrace();
    	} finally {
    		// Runs on every exit from the try, including a read that threw midway, so the entity
    		// stream is always released.
    		if(content!=null) {
    			try {
    				content.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}    			
    		}
    	}
    	return String.valueOf(false);
    }

    /**
     * 终止热点词目语句
     */
    public final void abort() {
        Logger.debug(TrendsFetcher.TAG, "abort");
        try {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so an aborted
            // fetch never reaches the listener; request.abort() makes a blocked execute or read in
            // fetchBody throw into its catch.
            cancel(true);
            request.abort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchBody();
	}

    @Override
    protected final void onPostExecute(Object o) {
        Logger.debug(TrendsFetcher.TAG, "onPostExecute");
        String result = (String) o;
        // A string comparison is needed because the result crosses threads as the text produced by
        // String.valueOf.
        if (owner.listener != null && result!=null && "true".equals(result)) {
            // 清除过期数据
            TrendsDao.getInstance().purgeOld();
            owner.listener.onTrendsUpdated();
            
            NotificationHelper.getInstance(TrendsFetcher.appContext).refresh();
        }
    }

}
