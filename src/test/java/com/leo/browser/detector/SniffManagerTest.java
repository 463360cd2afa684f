/*
 * Checks that SniffManager's app-info report carries the app version, and that the report and the
 * manifest fetch can be open at the same time on the manager's httpClient. The /report handler
 * holds its answer until /manifest is requested, so if the two requests ran one after the other,
 * the report would stall for 5 seconds. Both callbacks write into one-element arrays, which
 * Launch.await polls until both are set.
 */
package com.leo.browser.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SniffManagerTest {

	@Test
	public void reportCarriesTheAppVersionWhileTheManifestIsFetchedOnTheSameClient() throws Exception {
		Singletons.reset();
		final CountDownLatch manifestAsked = new CountDownLatch(1);
		final String[] report = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets /manifest be served while /report is blocked; on the single default
		// dispatcher thread the two would wait on each other.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/report", exchange -> {
			report[0] = exchange.getRequestURI().getQuery();
			// the report is answered only once the manifest is asked for: both requests are open at once
			try {
				manifestAsked.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// A handler can only throw IOException, so the interrupt is wrapped in one.
				throw new IOException(e);
			}
			Launch.answer(exchange, "ok".getBytes());
		});
		server.createContext("/manifest", exchange -> {
			manifestAsked.countDown();
			// One file entry, which is what the manifest list size of 1 below checks.
			Launch.answer(exchange, "{\"files\":[{\"name\":\"sites\",\"version\":\"2\",\"url\":\"http://files.example/sites.zip\"}]}".getBytes());
		});
		server.start();
		try {
			SniffManager manager = SniffManager.getInstance();
			manager.init(RuntimeEnvironment.getApplication());
			// Called after init and before either request, so both requests go through the
			// manager's client to the local server.
			Launch.proxyTo(manager.httpClient, server);
			final Boolean[] reported = new Boolean[1];
			// A raw List array is used because Java cannot create an array of a generic type.
			final List[] manifest = new List[1];
			manager.reportAppInfo(success -> reported[0] = success);
			manager.fetchManifest(list -> manifest[0] = list);
			assertTrue(Launch.await(() -> reported[0] != null && manifest[0] != null, 100));
			assertTrue(reported[0]);
			assertEquals(1, manifest[0].size());
			// Passing the query as the message shows it in the failure; the & on both sides means
			// version must be a middle parameter with the value exactly 1.0.
			assertTrue(report[0], report[0].contains("&version=1.0&"));
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop(0);
		}
	}
}
