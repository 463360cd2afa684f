/*
 * Fetches suggestions for a keyword through an AsyncTask. requestSuggestions picks the service by
 * engine name and appends the URI-encoded keyword. The background step reads the second element of
 * the JSON answer as a list of strings. onPostExecute passes that list to the listener along with
 * the sqliteEscape form of the keyword. init has to run before the first request, because every
 * task uses the shared httpClient.
 */
package com.leo.browser.search;

import android.content.Context;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.suggestion.SuggestionListener;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Fetches search suggestions for the keyword typed in the address bar from the search engine's
 * suggestion service.
 */
public final class SearchClient {

	private static SearchClient instance;

	/**
	 * Suggestion services of the engines the app knows, by a word of the engine's name. Each
	 * answers in the OpenSearch form ["keyword", ["suggestion", ...]].
	 */
	private static final String[][] SOURCES = {
			{ "google", "http://suggestqueries.google.com/complete/search?client=firefox&q=" },
			{ "youtube", "http://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=" },
			{ "bing", "http://api.bing.com/osjson.aspx?query=" },
			{ "yahoo", "http://ff.search.yahoo.com/gossip?output=fxjson&command=" },
			{ "ask", "http://ss.ask.com/query?li=ff&q=" },
			{ "baidu", "http://suggestion.baidu.com/su?action=opensearch&ie=utf-8&wd=" },
			{ "百度", "http://suggestion.baidu.com/su?action=opensearch&ie=utf-8&wd=" },
	};

	/**
	 * Made once by init and shared by all suggestion tasks.
	 */
	AndroidHttpClient httpClient;

	private SearchClient() {
	}

	public static SearchClient getInstance() {
		if (instance == null) {
			instance = new SearchClient();
		}
		return instance;
	}

	/** Makes the HTTP client once; later calls keep it. */
	public void init(Context context) {
		if (httpClient == null) {
			httpClient = AndroidHttpClient.newInstance(context.getPackageName());
		}
	}

	/** The first service whose word the engine's name holds, and Google's when none does. */
	static String getSuggestionUrl(String engineName) {
		// Lower-casing with Locale.US keeps matching independent of the device locale, such as a
		// Turkish dotless i; a null name becomes empty and so falls through to the first entry.
		String name = engineName == null ? "" : engineName.toLowerCase(Locale.US);
		for (String[] source : SOURCES) {
			// contains takes the first hit, so the order of SOURCES decides which service a name
			// matching two words gets.
			if (name.contains(source[0])) {
				return source[1];
			}
		}
		return SOURCES[0][1];
	}

	/**
	 * Asks the engine in the background; the listener is told on the main thread, and only when
	 * the answer could be read.
	 */
	public void requestSuggestions(String engineName, String keyword, SuggestionListener listener) {
		// The request carries the URI-encoded keyword, while the listener is given the
		// sqliteEscape form instead.
		new SuggestionTask(this, getSuggestionUrl(engineName) + Uri.encode(keyword),
				AddressBarView.sqliteEscape(keyword), listener).execute();
	}

	private static final class SuggestionTask extends AsyncTask<Void, Void, ArrayList> {
		final SearchClient client;
		final String url;
		final String query;
		final SuggestionListener listener;

		SuggestionTask(SearchClient client, String url, String query, SuggestionListener listener) {
			this.client = client;
			this.url = url;
			this.query = query;
			this.listener = listener;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			HttpGet request = new HttpGet(url);
			try {
				HttpResponse response = client.httpClient.execute(request);
				// Read in full first: the connection goes back to the client's pool only then.
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				// A non-200 answer gives null, which onPostExecute drops, so the listener hears
				// nothing.
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
				// Index 1 of the answer is the suggestion array: for ["cat", ["cat food", "cats"]]
				// the list is cat food, cats.
				JSONArray words = new JSONArray(body).getJSONArray(1);
				ArrayList list = new ArrayList();
				for (int i = 0; i < words.length(); i++) {
					list.add(words.getString(i));
				}
				return list;
			} catch (Exception e) {
				// Any failure, malformed JSON or a missing httpClient included, aborts the request
				// so its connection is let go, and returns null.
				request.abort();
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList list) {
			// A null listener is allowed; the result is then dropped.
			if (list != null && listener != null) {
				listener.onSuggestions(query, list);
			}
		}
	}
}
