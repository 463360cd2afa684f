/*
 * A Robolectric test of TrendsFetcher. A local server answers /trends with a JSON object of
 * keyword lists keyed by location, and one stale row is put in trends_table first. After fetch
 * calls back, the table must hold only key 1's keywords, none marked shown, and markShown must
 * then flip one. rows renders the table as title=isShow pairs sorted by title, so the whole state
 * compares as one string.
 */
package com.leo.browser.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.database.BrowserDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrendsFetcherTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/trends", exchange -> {
			// The default location "EN" maps to key "1" in the keyword table; "2" comes last. The
			// padding puts the two bytes of the "\u00e9" on either side of the 1024th byte.
			char[] padding = new char[1006];
			Arrays.fill(padding, 'x');
			byte[] body = ("{\"0\":\"" + new String(padding) + "\",\"1\":[\"caf\u00e9\",\"rain\"],\"2\":[\"other\"]}")
					.getBytes(StandardCharsets.UTF_8);
			Launch.answer(exchange, body);
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String rows() {
		Cursor c = BrowserDatabase.getInstance().rawQuery("SELECT title, isShow FROM trends_table ORDER BY title", null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(c.getString(0)).append('=').append(c.getInt(1)).append(' ');
		}
		c.close();
		return rows.toString().trim();
	}

	@Test
	public void fetchedKeywordsAreStoredOldOnesPurgedAndShownOnesMarked() throws Exception {
		ContentValues old = new ContentValues();
		old.put("title", "last week");
		// The row is dated three days before now. The assertion after the fetch shows that such a
		// row is deleted.
		old.put("income_time", String.valueOf(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000));
		old.put("isShow", 0);
		old.put("isLoad", 0);
		BrowserDatabase.getInstance().insertRow("trends_table", "_id", old);
		// A one-element array lets the lambda set the flag that ends the polling loop below.
		final boolean[] updated = new boolean[1];
		TrendsFetcher.getInstance(RuntimeEnvironment.getApplication())
				.fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/trends", () -> updated[0] = true);
		// Up to 500 rounds of 10 ms (about five seconds). Each round idles the main looper so that
		// a callback posted there can run.
		for (int i = 0; i < 500 && !updated[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(updated[0]);
		// Only key 1's café and rain are stored, neither shown. The stale row, the padding under
		// "0" and "other" under "2" are absent.
		assertEquals("caf\u00e9=0 rain=0", rows());

		TrendsDao.markShown("rain");
		assertEquals("caf\u00e9=0 rain=1", rows());
	}
}
